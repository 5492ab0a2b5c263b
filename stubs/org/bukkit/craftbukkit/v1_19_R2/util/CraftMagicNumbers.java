// Stand-in for CraftBukkit's CraftMagicNumbers (the server's UnsafeValues): the server block and item of each
// material, and an item given a tag becomes a CraftItemStack that keeps the tag's text.
package org.bukkit.craftbukkit.v1_19_R2.util;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.UnsafeValues;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public final class CraftMagicNumbers implements UnsafeValues {
    public static final UnsafeValues INSTANCE = new CraftMagicNumbers();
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

    @Override
    public ItemStack modifyItemStack(ItemStack stack, String arguments) {
        // Keeps the arguments as raw text, while the server parses them as NBT and sets them as
        // the item's tag.
        return new CraftItemStack(stack, arguments);
    }

    @Override
    public NamespacedKey getBiomeKey(World world, int x, int y, int z) {
        return ((CraftWorld) world).getBiomeKey(x, y, z);
    }

    @Override
    public void setBiomeKey(World world, int x, int y, int z, NamespacedKey biomeKey) {
        ((CraftWorld) world).setBiomeKey(x, y, z, biomeKey);
    }
}
