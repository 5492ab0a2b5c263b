// Stand-in for AdvancedEnchantments' API: an enchantment on an item is its NBT tag "ae_enchantment;NAME" holding the level.
package net.advancedplugins.ae.api;

import java.util.Locale;

import net.advancedplugins.ae.AdvancedEnchantments;

import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMetaItem;
import org.bukkit.inventory.ItemStack;

public final class AEAPI {
    private AEAPI() {
    }

    public static boolean isAnEnchantment(String name) {
        return AdvancedEnchantments.getInstance().isEnchantment(name);
    }

    public static ItemStack applyEnchant(String name, int level, ItemStack item) {
        if (!isAnEnchantment(name)) {
            throw new IllegalArgumentException("Enchantment " + name + " does not exist");
        }
        ItemStack enchanted = item.clone();
        CraftMetaItem meta = (CraftMetaItem) enchanted.getItemMeta();
        meta.unhandledTags.put("ae_enchantment;" + name.toLowerCase(Locale.ROOT), level);
        enchanted.setItemMeta(meta);
        return enchanted;
    }
}
