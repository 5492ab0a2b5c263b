// Stand-in for CraftBukkit's enchanted book meta: the stored enchantments and their levels.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    @Override
    public Map<Enchantment, Integer> getStoredEnchants() {
        return new LinkedHashMap<>(enchantments);
    }

    @Override
    public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // Stores any level, ignoring ignoreLevelRestriction; Bukkit rejects out-of-range levels
        // unless it is set.
        return !Integer.valueOf(level).equals(enchantments.put(ench, level));
    }

    @Override
    public CraftMetaEnchantedBook clone() {
        CraftMetaEnchantedBook clone = (CraftMetaEnchantedBook) super.clone();
        clone.enchantments = new LinkedHashMap<>(enchantments);
        return clone;
    }
}
