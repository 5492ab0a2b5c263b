// Stand-in for CraftBukkit's chunk: a 16x16 column of a world, addressed by chunk coordinates.
package org.bukkit.craftbukkit.v1_19_R2;

import net.minecraft.world.level.chunk.Chunk;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class CraftChunk implements org.bukkit.Chunk {
    private final CraftWorld world;
    private final int x;
    private final int z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /**
     * Each call builds a new Chunk here, where CraftBukkit returns the world's loaded chunk.
     */
    public Chunk getHandle() {
        return new Chunk(world, x, z);
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Block getBlock(int x, int y, int z) {
        return world.getBlockAt((this.x << 4) + (x & 15), y, (this.z << 4) + (z & 15));
    }

    @Override
    public Entity[] getEntities() {
        return world.getEntities().stream().filter(e -> e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z).toArray(Entity[]::new);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftChunk c && c.world == world && c.x == x && c.z == z;
    }

    @Override
    public int hashCode() {
        return x * 31 + z;
    }
}
