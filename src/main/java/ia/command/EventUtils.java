package ia.command;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Inventory helpers for commands and listeners.
 */
public class EventUtils {
    /**
     * Puts the stack in the player's inventory; what does not fit drops at the player's feet.
     */
    public static void giveItem(Player player, ItemStack item) {
        for (ItemStack rest : player.getInventory().addItem(item).values()) {
            player.getWorld().dropItem(player.getLocation(), rest);
        }
    }
}
