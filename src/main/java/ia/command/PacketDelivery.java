package ia.command;

import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.entity.Player;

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

    /**
     * Shows the player the totem-use animation, with the item in their off hand as the totem.
     */
    public static void playTotemAnimation(Player player) {
        player.playEffect(EntityEffect.TOTEM_RESURRECT);
    }
}
