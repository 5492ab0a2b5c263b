// Stand-in for the Bukkit API's Block: declares what ia.command.CustomBlock implements; the other calls are defaults that CraftBlock overrides.
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

public interface Block {
    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Chunk getChunk();

    BlockData getBlockData();

    Block getRelative(BlockFace face);

    Material getType();

    byte getLightFromSky();

    World getWorld();

    void setBlockData(BlockData data);

    void setBlockData(BlockData data, boolean applyPhysics);

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    BlockState getState();

    Biome getBiome();

    Collection<ItemStack> getDrops();

    Collection<ItemStack> getDrops(ItemStack tool);

    BoundingBox getBoundingBox();

    /**
     * This default and isLiquid's throw unless overridden, whereas Bukkit's CraftBlock reports air
     * or liquid from the material.
     */
    default boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    default boolean isLiquid() {
        throw new UnsupportedOperationException();
    }
}
