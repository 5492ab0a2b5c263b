package ia.nms.chat;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;

/**
 * Turns configured text, with '&' colour codes, into a chat component.
 */
public class ChatComponents {
    public static Component deserialize(String text) {
        return Component.text(ChatColor.translateAlternateColorCodes('&', text));
    }

    /**
     * The component as legacy text with section-sign colour codes.
     */
    public static String toLegacy(Component component) {
        return LegacyComponentSerializer.legacySection().serialize(component);
    }
}
