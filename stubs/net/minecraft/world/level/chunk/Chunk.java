// Stand-in for the server's Chunk: reads block states of a CraftWorld. Members named for older builds throw UnsupportedOperationException.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.level.levelgen.HeightMap;

import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;

public class Chunk {
    private final CraftWorld world;
    private final int chunkX;
    private final int chunkZ;

    public Chunk(CraftWorld world, int chunkX, int chunkZ) {
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    /**
     * The block state at the position (1.18+ name).
     */
    public IBlockData a_(BlockPosition position) {
        return new IBlockData(world.getBlockDataAt(position.getX(), position.getY(), position.getZ()));
    }

    /**
     * The y of the highest non-air block of the column at x, z within the chunk (1.18+ name).
     */
    public int a(HeightMap.Type type, int x, int z) {
        int blockX = (chunkX << 4) + (x & 15);
        int blockZ = (chunkZ << 4) + (z & 15);
        for (int y = CraftWorld.MAX_HEIGHT - 1; y >= CraftWorld.MIN_HEIGHT; y--) {
            if (!world.getBlockDataAt(blockX, y, blockZ).getMaterial().isAir()) {
                return y;
            }
        }
        return CraftWorld.MIN_HEIGHT;
    }

    public IBlockData getType(BlockPosition position) {
        throw new UnsupportedOperationException();
    }

    public int getHighestBlock(HeightMap.Type type, int x, int z) {
        throw new UnsupportedOperationException();
    }
}
