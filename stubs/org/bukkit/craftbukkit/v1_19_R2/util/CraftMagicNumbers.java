// Stand-in for CraftBukkit's CraftMagicNumbers: the server block and item of each material.
package org.bukkit.craftbukkit.v1_19_R2.util;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.bukkit.Material;

public final class CraftMagicNumbers {
    private static final Map<Material, Block> BLOCKS = new EnumMap<>(Material.class);
    private static final Map<Material, Item> ITEMS = new EnumMap<>(Material.class);

    private CraftMagicNumbers() {
    }

    public static synchronized Block getBlock(Material material) {
        return BLOCKS.computeIfAbsent(material, Block::of);
    }

    public static synchronized Item getItem(Material material) {
        return ITEMS.computeIfAbsent(material, Item::new);
    }
}
