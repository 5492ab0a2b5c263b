/*
 * Wraps the Vault Chat service behind the shared prefix and suffix interface. GenericVaultManager
 * creates the single instance and calls tryHookChat, which looks up the Chat registration and
 * keeps it in chat. Until that succeeds, every setter quietly does nothing and every getter
 * returns an empty string, so callers never need their own null check. A failed lookup is logged
 * only once per instance, and later calls can still retry.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import ia.command.ConsoleLogger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultHook extends GenericVault {

    private static VaultHook instance;

    public static VaultHook inst() {
        if (instance == null) {
            instance = new VaultHook();
        }
        return instance;
    }

    /**
     * Public because GenericVaultManager reads it to decide whether to retry the hook.
     */
    public Chat chat;
    /**
     * Keeps repeated retries from filling the console with the same error.
     */
    private boolean sentChatError;

    public void tryHookChat() {
        if (this.chat != null) return;

        // Hook Chat
        try {
            RegisteredServiceProvider<Chat> chatProvider = Bukkit.getServer().getServicesManager().getRegistration(net.milkbowl.vault.chat.Chat.class);
            // No registered Chat provider: return silently, leaving chat null so that a later call
            // can try again.
            if (chatProvider == null) return;
            this.chat = chatProvider.getProvider();
        } catch (Exception e) {
            if (sentChatError) return;
            ConsoleLogger.error("Failed to hook Vault Chat service. ItemsAdder was tested on Vault 1.7.3-b131." + " "
                                        + "Error: " + e.getMessage());
            sentChatError = true;
        }
    }

    @Override
    public void setPlayerPrefix(Player player, String prefix) {
        // The change is dropped when no chat service is hooked.
        if (this.chat == null) {
            return;
        }
        chat.setPlayerPrefix(player, prefix);
    }

    @Override
    public void setPlayerSuffix(Player player, String suffix) {
        if (this.chat == null) {
            return;
        }
        chat.setPlayerSuffix(player, suffix);
    }

    @Override
    public String getPlayerPrefix(Player player) {
        // Prevent to use NullPointerException and return a blank string.
        if (this.chat == null) {
            return "";
        }
        return chat.getPlayerPrefix(player);
    }

    @Override
    public String getPlayerSuffix(Player player) {
        // Prevent to use NullPointerException and return a blank string.
        if (this.chat == null) {
            return "";
        }
        return chat.getPlayerSuffix(player);
    }
}
