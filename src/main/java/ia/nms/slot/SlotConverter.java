package ia.nms.slot;

import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Player hand and slot actions between the Bukkit and the packet names.
 */
public class SlotConverter {
    public static void swingHand(Player player, EquipmentSlot hand) {
        if (hand == EquipmentSlot.OFF_HAND) {
            player.swingOffHand();
        } else {
            player.swingMainHand();
        }
    }

    /**
     * Sends the player's inventory again, so the client shows the slot's real contents.
     */
    public static void updateSlot(Player player, EnumWrappers.ItemSlot slot, boolean force) {
        player.updateInventory();
    }

    /**
     * The block the player looks at within reach, or null.
     */
    public static Block getTargetBlock(Player player) {
        return player.getTargetBlockExact(5);
    }
}
