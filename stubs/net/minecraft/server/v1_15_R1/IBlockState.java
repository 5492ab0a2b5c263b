// Compile-only stand-in for net.minecraft.server.v1_15_R1.IBlockState (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public interface IBlockState<T extends Comparable<T>> {
}
