package ia.nms.chat;

import ia.command.PacketDelivery;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Turns configured text, with '&' colour codes, into a chat component.
 */
public class ChatComponents {
    public static Component deserialize(String text) {
        // Component.text keeps the section-sign codes as literal text in one component; toLegacy
        // returns the same string.
        return Component.text(PacketDelivery.colorize(text));
    }

    /**
     * The component as legacy text with section-sign colour codes.
     */
    public static String toLegacy(Component component) {
        return LegacyComponentSerializer.legacySection().serialize(component);
    }
}
