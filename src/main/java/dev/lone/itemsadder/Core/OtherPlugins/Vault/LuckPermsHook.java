package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import java.util.Map;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

@Deprecated
public class LuckPermsHook extends GenericVault {

    /**
     * Single instance, created lazily by inst().
     */
    private static LuckPermsHook instance;

    public static GenericVault inst() {
        if (instance == null) {
            instance = new LuckPermsHook();
        }
        return instance;
    }

    LuckPerms api = null;

    /**
     * api stays null when LuckPerms has not registered its service. The methods below go through
     * LuckPermsProvider instead.
     */
    public LuckPermsHook() {
        RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
        if (provider != null) {
            api = provider.getProvider();
        }
    }

    @Override
    public void setPlayerPrefix(Player player, String prefix) {
        Map<Integer, String> prefixes = LuckPermsProvider.get().getUserManager().getUser(player.getUniqueId()).getCachedData().getMetaData().getPrefixes();
        // Overwrites the value of every entry in the returned prefix map in place. The keys are
        // left unchanged.
        for (Map.Entry<Integer, String> entry : prefixes.entrySet()) {
            entry.setValue(prefix);
        }
    }

    @Override
    public void setPlayerSuffix(Player player, String suffix) {

    }

    @Override
    public String getPlayerPrefix(Player player) {
        return LuckPermsProvider.get().getUserManager().getUser(player.getUniqueId()).getCachedData().getMetaData().getPrefix();
    }

    @Override
    public String getPlayerSuffix(Player player) {
        // Suffixes are not read here. An empty string is always returned.
        return "";
    }
}
