package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import ia.command.ConsoleLogger;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class PEXHook extends GenericVault {
    /**
     * Static, so it is shared by all instances. It stays null if the lookup below throws, and then
     * the setters do nothing and the getters return an empty string.
     */
    private static PermissionManager perms;

    public PEXHook() {
        // A failure is only logged, so the constructor itself never throws.
        try {
            perms = PermissionsEx.getPermissionManager();
        } catch(Exception ignoredNotDependency) {
            ConsoleLogger.error("Failed to hook PermissionsEx. ItemsAdder supports PEX 1.23.4");
        }
    }

    private static PEXHook instance;
    public static PEXHook inst() {
        if(instance == null)
            instance = new PEXHook();
        return instance;
    }

    @Override
    public void setPlayerPrefix(Player player, String prefix) {
        if (perms == null) return;
        // null is passed as the world argument.
        perms.getUser(player).setPrefix(prefix, null);
    }

    @Override
    public void setPlayerSuffix(Player player, String suffix) {
        if (perms == null) return;
        perms.getUser(player).setSuffix(suffix, null);
    }

    @Override
    public String getPlayerPrefix(Player player) {
        if (perms == null) return "";
        return perms.getUser(player).getPrefix();
    }

    @Override
    public String getPlayerSuffix(Player player) {
        if (perms == null) return "";
        return perms.getUser(player).getSuffix();
    }
}
