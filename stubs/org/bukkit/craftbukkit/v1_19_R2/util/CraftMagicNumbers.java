// Stand-in for CraftBukkit's CraftMagicNumbers (the server's UnsafeValues): an item given a tag becomes a
// CraftItemStack that keeps the tag's text.
package org.bukkit.craftbukkit.v1_19_R2.util;

import org.bukkit.UnsafeValues;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public final class CraftMagicNumbers implements UnsafeValues {
    public static final UnsafeValues INSTANCE = new CraftMagicNumbers();

    private CraftMagicNumbers() {
    }

    @Override
    public ItemStack modifyItemStack(ItemStack stack, String arguments) {
        return new CraftItemStack(stack, arguments);
    }
}
