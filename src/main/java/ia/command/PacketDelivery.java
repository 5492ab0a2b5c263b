package ia.command;

import org.bukkit.ChatColor;

/**
 * Text helpers shared by the commands.
 */
public class PacketDelivery {
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
