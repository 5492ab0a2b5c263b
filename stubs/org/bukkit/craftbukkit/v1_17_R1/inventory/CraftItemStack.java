// Stand-in for the CraftBukkit item conversion of an older server version; it only has to compile, so its members throw.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

public class CraftItemStack {
    public static net.minecraft.world.item.ItemStack asNMSCopy(org.bukkit.inventory.ItemStack stack) {
        throw new UnsupportedOperationException();
    }
}
