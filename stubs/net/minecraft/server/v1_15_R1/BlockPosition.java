// Compile-only stand-in for net.minecraft.server.v1_15_R1.BlockPosition (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class BlockPosition extends BaseBlockPosition {
    public BlockPosition(int x, int y, int z) {
        throw new UnsupportedOperationException();
    }

    public int getX() {
        throw new UnsupportedOperationException();
    }

    public int getY() {
        throw new UnsupportedOperationException();
    }

    public int getZ() {
        throw new UnsupportedOperationException();
    }
}
