// Compile-only stand-in for net.minecraft.server.v1_16_R3.GeneratorAccess (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public interface GeneratorAccess {
    TickList<Block> getBlockTickList();

    IBlockData getType(BlockPosition position);
}
