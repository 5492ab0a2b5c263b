// Compile-only stand-in for org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_15_R1.util;

import net.minecraft.server.v1_15_R1.Block;
import net.minecraft.server.v1_15_R1.Item;
import org.bukkit.Material;

public final class CraftMagicNumbers {
    public static Block getBlock(Material material) {
        throw new UnsupportedOperationException();
    }

    public static Item getItem(Material material) {
        throw new UnsupportedOperationException();
    }
}
