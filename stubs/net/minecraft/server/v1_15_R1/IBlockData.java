// Compile-only stand-in for net.minecraft.server.v1_15_R1.IBlockData (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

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

    public void a(GeneratorAccess world, BlockPosition position, int flags) {
        throw new UnsupportedOperationException();
    }
}
