/*
 * Applies and checks Advanced Enchantments enchantments through AEAPI. Both apply methods return
 * null on success, or the exception message on failure, so callers can test the result for null.
 */
package dev.lone.itemsadder.Core.OtherPlugins.enchants;

import ia.command.CustomItem;
import ia.nms.nbt.NItem;

import net.advancedplugins.ae.api.AEAPI;

import org.bukkit.inventory.ItemStack;

public class AeWrapper {
    public static String applyEnchant(ItemStack item, String enchantId, int level) {
        try {
            // The item is wrapped first so that the stack AEAPI returns can be written back with
            // save.
            NItem nItem = new NItem(item);
            nItem.setItem(AEAPI.applyEnchant(enchantId, level, item));
            nItem.save();
        } catch(Exception ex) {
            return ex.getMessage();
        }
        return null;
    }

    public static String applyEnchant(CustomItem item, String enchantId, int level) {
        try {
            // Writes the result into the custom item's wrapped stack, then saves the custom item.
            item.getNItem().setItem(AEAPI.applyEnchant(enchantId, level, item));
            item.save();
        } catch(Exception ex) {
            return ex.getMessage();
        }
        return null;
    }

    public static boolean isCustomEnchant(String enchantId) {
        return AEAPI.isAnEnchantment(enchantId);
    }
}
