// Stand-in for the Bukkit API's Chunk: declares what ia.command.ChunkHandle implements; the other calls are defaults that CraftChunk overrides.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    Block getBlock(int x, int y, int z);

    Entity[] getEntities();

    default boolean isLoaded() {
        return getWorld().isChunkLoaded(getX(), getZ());
    }
}
