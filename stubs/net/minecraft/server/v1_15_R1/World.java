// Compile-only stand-in for net.minecraft.server.v1_15_R1.World (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

import java.util.Random;

public abstract class World implements GeneratorAccess {
    /**
     * Null in this stub, unlike the server, where each world creates its own.
     */
    public Random random;

    public WorldData worldData;

    public boolean isRainingAt(BlockPosition position) {
        throw new UnsupportedOperationException();
    }

    public Chunk getChunkAt(int x, int z) {
        throw new UnsupportedOperationException();
    }

    public TileEntity getTileEntity(BlockPosition position) {
        throw new UnsupportedOperationException();
    }
}
