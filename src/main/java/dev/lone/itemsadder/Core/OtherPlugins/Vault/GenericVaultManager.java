/*
 * Picks which prefix and suffix backends are available by checking which permission and chat
 * plugins are enabled, keeping them in two static fields. init checks PermissionsEx and then
 * Vault; tryInitVault can be called again later to retry the Vault chat hook.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import org.bukkit.Bukkit;

public class GenericVaultManager {

    public static VaultHook       vaultHook;
    public static PEXHook         pexHook;

    public static void init() {
        // Each backend is created only when its plugin is enabled, so either field may stay null.
        if (isPluginActive("PermissionsEx")) {
            pexHook = new PEXHook();
        }
        tryInitVault();
    }

    /**
     * True even when Vault is present but its chat service is still unhooked.
     */
    public static boolean hasHooked() {
        return vaultHook != null || pexHook != null;
    }

    private static boolean isPluginActive(String name) {
        return Bukkit.getPluginManager().isPluginEnabled(name);
    }

    /**
     * Safe to repeat: the Vault hook is created once, and the chat lookup runs only while chat is
     * still null.
     */
    public static void tryInitVault() {
        if (isPluginActive("Vault")) {
            if (vaultHook == null) {
                vaultHook = VaultHook.inst();
            }
            if (vaultHook.chat == null) {
                vaultHook.tryHookChat();
            }
        }
    }
}
