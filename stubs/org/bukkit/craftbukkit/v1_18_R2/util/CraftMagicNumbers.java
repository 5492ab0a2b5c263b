// Stand-in for the CraftBukkit block mapping of an older server version; it only has to compile, so its members throw.
package org.bukkit.craftbukkit.v1_18_R2.util;

public class CraftMagicNumbers {
    public static net.minecraft.world.level.block.Block getBlock(org.bukkit.Material material) {
        throw new UnsupportedOperationException();
    }
}
