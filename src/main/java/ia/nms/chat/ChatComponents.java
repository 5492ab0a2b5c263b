package ia.nms.chat;

import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;

/**
 * Turns configured text, with '&' colour codes, into a chat component.
 */
public class ChatComponents {
    public static Component deserialize(String text) {
        return Component.text(ChatColor.translateAlternateColorCodes('&', text));
    }
}
