// Compile-only stand-in for net.minecraft.server.v1_16_R3.BlockPosition (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

/**
 * Every member throws, mutable constructor included; the server's position stores its coordinates.
 */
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

    public static class MutableBlockPosition extends BlockPosition {
        public MutableBlockPosition() {
            super(0, 0, 0);
        }

        public MutableBlockPosition a(BaseBlockPosition position, EnumDirection direction) {
            throw new UnsupportedOperationException();
        }
    }
}
