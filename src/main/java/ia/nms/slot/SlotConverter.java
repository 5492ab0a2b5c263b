package ia.nms.slot;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.mojang.datafixers.util.Pair;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.world.entity.EnumItemSlot;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Player hand and slot actions between the Bukkit and the packet names.
 */
public class SlotConverter {
    private static final SlotConverter instance = new SlotConverter();
    /**
     * Holds an entity's id only while the teleport call in teleportInternally runs.
     */
    private static final Set<UUID> internalTeleports = ConcurrentHashMap.newKeySet();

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
        // The whole inventory is sent again, whatever the slot.
        player.updateInventory();
    }

    /**
     * The block the player looks at within reach, or null.
     */
    public static Block getTargetBlock(Player player) {
        // Reach is 5 blocks; the result is null when no block is hit within it.
        return player.getTargetBlockExact(5);
    }

    public static SlotConverter getInstance() {
        return instance;
    }

    public static String toNmsName(EquipmentSlot slot) {
        // These are the vanilla slot names that sendEquipment passes back to EnumItemSlot.
        return switch (slot) {
            case HAND -> "mainhand";
            case OFF_HAND -> "offhand";
            case HEAD -> "head";
            case CHEST -> "chest";
            case LEGS -> "legs";
            case FEET -> "feet";
        };
    }

    /**
     * Sends the player their own slots again.
     */
    public static void resetSlots(Player player) {
        player.updateInventory();
    }

    public static void hideHands(Player player, boolean hide) {
        sendEquipment(player, hide, EquipmentSlot.HAND, EquipmentSlot.OFF_HAND);
    }

    public static void hideEquipment(Player player, boolean hide) {
        sendEquipment(player, hide, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
    }

    /**
     * Shows the other players in the world the player's items in the slots, or nothing there.
     */
    private static void sendEquipment(Player player, boolean hide, EquipmentSlot... slots) {
        List<Pair> items = new ArrayList<>();
        for (EquipmentSlot slot : slots) {
            // Hiding sends air for every listed slot.
            ItemStack item = hide ? new ItemStack(Material.AIR) : switch (slot) {
                case HAND -> player.getEquipment().getItemInMainHand();
                case OFF_HAND -> player.getEquipment().getItemInOffHand();
                case HEAD -> player.getEquipment().getHelmet();
                default -> new ItemStack(Material.AIR);
            };
            // asNMSCopy copies, so later changes to the Bukkit stack do not reach the packet.
            items.add(new Pair(EnumItemSlot.a(toNmsName(slot)), CraftItemStack.asNMSCopy(item)));
        }
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(player.getEntityId(), items);
        // Only other players in the same world receive it; the player keeps seeing their own
        // items.
        for (Player other : player.getWorld().getPlayers()) {
            if (other != player) {
                ((CraftPlayer) other).getHandle().b.a(packet);
            }
        }
    }

    /**
     * Teleports the entity so that the teleport does not count as the player's own.
     */
    public static void teleportInternally(Entity entity, Location location) {
        // The id is added before the teleport and removed in finally, even when teleport throws.
        // Only a PlayerTeleportEvent fired during that call sees it.
        internalTeleports.add(entity.getUniqueId());
        try {
            entity.teleport(location);
        } finally {
            internalTeleports.remove(entity.getUniqueId());
        }
    }

    /**
     * True only while teleportInternally is running for the event's player.
     */
    public static boolean isInternalTeleport(PlayerTeleportEvent event) {
        return internalTeleports.contains(event.getPlayer().getUniqueId());
    }

    /**
     * The player hits the entity with a bare hand.
     */
    public void attackEntity(Player player, Entity target) {
        if (target instanceof LivingEntity living) {
            // Deals one point of damage with the player as the source. Targets that are not living
            // are left alone.
            living.damage(1, player);
        }
    }
}
