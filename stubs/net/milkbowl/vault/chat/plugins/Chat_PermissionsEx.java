// Stand-in for Vault's Chat provider over PermissionsEx: prefixes and suffixes are those of the PermissionsEx user.
package net.milkbowl.vault.chat.plugins;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Chat_PermissionsEx extends Chat {
    @Override
    public String getPlayerPrefix(Player player) {
        return PermissionsEx.getPermissionManager().getUser(player).getPrefix();
    }

    @Override
    public void setPlayerPrefix(Player player, String prefix) {
        PermissionsEx.getPermissionManager().getUser(player).setPrefix(prefix, null);
    }

    @Override
    public String getPlayerSuffix(Player player) {
        return PermissionsEx.getPermissionManager().getUser(player).getSuffix();
    }

    @Override
    public void setPlayerSuffix(Player player, String suffix) {
        PermissionsEx.getPermissionManager().getUser(player).setSuffix(suffix, null);
    }
}
