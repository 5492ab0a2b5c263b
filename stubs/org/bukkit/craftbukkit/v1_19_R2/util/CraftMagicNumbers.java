// Stand-in for CraftBukkit's mapping of Bukkit materials to the server's blocks.
package org.bukkit.craftbukkit.v1_19_R2.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;

import org.bukkit.Material;

public class CraftMagicNumbers {
    private static final Map<Material, Block> BLOCKS = new ConcurrentHashMap<>();

    public static Block getBlock(Material material) {
        return BLOCKS.computeIfAbsent(material, m -> new Block(m.name().toLowerCase()));
    }
}
