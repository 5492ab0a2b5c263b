/*
 * Rewrites chat messages as they are sent. With the general image-chat permission, each font
 * image's placeholder becomes its symbol, but only for images whose own permission the player also
 * holds.
 */
package ia.command;

import dev.lone.itemsadder.Permissions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Puts font images in chat: each placeholder of an image the player may use becomes its symbol.
 */
public class ImageChatListener implements Listener {
    @EventHandler(ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (!player.hasPermission(Permissions.USER_IMAGE_CHAT)) {
            return;
        }
        String message = event.getMessage();
        for (HudIcon icon : CustomRegistry.getInstance().fontImages.icons.values()) {
            // replace swaps every occurrence, so a placeholder typed twice gives two symbols,
            // while placeholders of images without permission stay as typed.
            if (message.contains(icon.getPlaceholder()) && player.hasPermission(icon.getPermission())) {
                message = message.replace(icon.getPlaceholder(), icon.getFontImage(true));
            }
        }
        event.setMessage(message);
    }
}
