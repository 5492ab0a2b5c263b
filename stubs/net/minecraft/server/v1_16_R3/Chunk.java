// Compile-only stand-in for net.minecraft.server.v1_16_R3.Chunk (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class Chunk {
    public WorldServer world;

    public IBlockData getType(BlockPosition position) {
        throw new UnsupportedOperationException();
    }

    public IBlockData getBlockData(BlockPosition position) {
        throw new UnsupportedOperationException();
    }

    public World getWorld() {
        throw new UnsupportedOperationException();
    }

    public int getHighestBlock(HeightMap.Type type, int x, int z) {
        throw new UnsupportedOperationException();
    }
}
