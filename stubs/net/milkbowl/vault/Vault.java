// Stand-in for the Vault plug-in: on enable it registers the Chat service of the chat plug-in it finds installed.
package net.milkbowl.vault;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.chat.plugins.Chat_PermissionsEx;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
    @Override
    public void onEnable() {
        // Only PermissionsEx is hooked here, unlike Vault, which hooks many.
        if (getServer().getPluginManager().isPluginEnabled("PermissionsEx")) {
            getServer().getServicesManager().register(Chat.class, new Chat_PermissionsEx(), this, ServicePriority.Highest);
        }
    }
}
