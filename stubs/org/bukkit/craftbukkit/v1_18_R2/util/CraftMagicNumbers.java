// Compile-only stand-in for org.bukkit.craftbukkit.v1_18_R2.util.CraftMagicNumbers (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_18_R2.util;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.item.Item;
import org.bukkit.Material;

public final class CraftMagicNumbers {
    public static Block getBlock(Material material) {
        throw new UnsupportedOperationException();
    }

    public static Item getItem(Material material) {
        throw new UnsupportedOperationException();
    }
}
