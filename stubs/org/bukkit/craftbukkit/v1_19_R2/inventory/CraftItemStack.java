// Stand-in for CraftBukkit's item stack: an item with the tag (its NBT, as text) it was given.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {
    public final String tag;

    public CraftItemStack(ItemStack stack, String tag) {
        super(stack);
        this.tag = tag;
    }
}
