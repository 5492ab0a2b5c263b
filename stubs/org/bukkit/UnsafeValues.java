// Stand-in for the Bukkit API's UnsafeValues; org.bukkit.craftbukkit.v1_19_R2.util.CraftMagicNumbers implements it.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public interface UnsafeValues {
    ItemStack modifyItemStack(ItemStack stack, String arguments);

    NamespacedKey getBiomeKey(World world, int x, int y, int z);

    void setBiomeKey(World world, int x, int y, int z, NamespacedKey biomeKey);
}
