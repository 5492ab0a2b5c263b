package ia.command;

import ia.nms.nbt.NItem;
import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Inventory helpers for commands and listeners.
 */
public class EventUtils {
    /**
     * Puts the stack in the player's inventory; what does not fit drops at the player's feet.
     */
    public static void giveItem(Player player, ItemStack item) {
        // addItem returns the stacks it could not place. The result is empty when everything fits.
        for (ItemStack rest : player.getInventory().addItem(item).values()) {
            player.getWorld().dropItem(player.getLocation(), rest);
        }
    }

    public static ItemStack getHeldItem(Player player) {
        return player.getInventory().getItemInMainHand();
    }

    /**
     * Uses up one of the stack.
     */
    public static void consume(ItemStack stack) {
        // At amount 1 this leaves 0, which isEmpty treats as no item.
        stack.setAmount(stack.getAmount() - 1);
    }

    public static void addLore(ItemStack stack, String line) {
        ItemMeta meta = stack.getItemMeta();
        // The new line goes after any existing lore. A new list is used when the item has none.
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.add(line);
        meta.setLore(lore);
        stack.setItemMeta(meta);
    }

    /**
     * A click fires an interact event for each hand; the off hand's copy is ignored, and so is a
     * fake event.
     */
    public static boolean shouldIgnore(PlayerInteractEvent event) {
        return event.getHand() == EquipmentSlot.OFF_HAND || EventRegistrar.isIgnored(event);
    }

    public static boolean shouldIgnore(PlayerInteractAtEntityEvent event) {
        return event.getHand() == EquipmentSlot.OFF_HAND || EventRegistrar.isIgnored(event);
    }

    /**
     * False for a click outside the window.
     */
    public static boolean shouldHandle(InventoryClickEvent event) {
        // A click outside the window has raw slot -999. Every negative slot is rejected.
        return event.getRawSlot() >= 0;
    }

    public static int getAmount(ItemStack item) {
        return item.getAmount();
    }

    public static void setAmount(ItemStack item, int amount) {
        item.setAmount(amount);
    }

    public static Component getDisplayName(ItemStack item) {
        // Legacy section-sign codes become a component. setDisplayName writes them back the same
        // way.
        return LegacyComponentSerializer.legacySection().deserialize(item.getItemMeta().getDisplayName());
    }

    public static void setDisplayName(ItemStack item, Component name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(LegacyComponentSerializer.legacySection().serialize(name));
        item.setItemMeta(meta);
    }

    /**
     * The stack takes the source's material and meta; its own tags stay beneath the source's.
     */
    public static void replaceItem(ItemStack target, ItemStack source) {
        NItem nItem = new NItem(target);
        nItem.setItem(source.clone());
        nItem.save();
    }

    /**
     * Takes one of the placed item from the hand that placed it.
     */
    public static void consumeHeldItem(BlockPlaceEvent event) {
        ItemStack held = event.getHand() == EquipmentSlot.OFF_HAND ? event.getPlayer().getInventory().getItemInOffHand() : event.getPlayer().getInventory().getItemInMainHand();
        // Nothing is taken when that hand is already empty.
        if (!isEmpty(held)) {
            consume(held);
        }
    }

    public static ItemStack emptyItem() {
        return new ItemStack(Material.AIR);
    }

    public static boolean isEmpty(ItemStack item) {
        // Null, air, and a zero or negative amount all count as empty.
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }

    public static boolean hasSilkTouch(ItemStack item) {
        // An empty stack never has silk touch. Any level above zero counts.
        return !isEmpty(item) && item.getEnchantmentLevel(Enchantment.SILK_TOUCH) > 0;
    }
}
