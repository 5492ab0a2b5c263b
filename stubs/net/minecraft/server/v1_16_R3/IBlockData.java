// Compile-only stand-in for net.minecraft.server.v1_16_R3.IBlockData (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

/**
 * Methods throw; the server's block state returns its block, material and property values.
 */
public class IBlockData {
    public Block getBlock() {
        throw new UnsupportedOperationException();
    }

    public Material getMaterial() {
        throw new UnsupportedOperationException();
    }

    public <T extends Comparable<T>, V extends T> IBlockData set(IBlockState<T> state, V value) {
        throw new UnsupportedOperationException();
    }

    public <T extends Comparable<T>> T get(IBlockState<T> state) {
        throw new UnsupportedOperationException();
    }

    public IBlockData updateState(EnumDirection direction, IBlockData neighbour, GeneratorAccess world, BlockPosition position, BlockPosition neighbourPosition) {
        throw new UnsupportedOperationException();
    }
}
