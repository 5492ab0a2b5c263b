// Compile-only stand-in for net.minecraft.server.v1_15_R1.Chunk (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class Chunk {
    public World world;

    public IBlockData getType(BlockPosition position) {
        throw new UnsupportedOperationException();
    }

    public IBlockData getBlockData(BlockPosition position) {
        throw new UnsupportedOperationException();
    }

    public World getWorld() {
        throw new UnsupportedOperationException();
    }

    public int getHighestBlockY(HeightMap.Type type, int x, int z) {
        throw new UnsupportedOperationException();
    }
}
