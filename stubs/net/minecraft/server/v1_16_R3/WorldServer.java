// Compile-only stand-in for net.minecraft.server.v1_16_R3.WorldServer (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public abstract class WorldServer extends World {
    public Fluid getFluid(BlockPosition position) {
        throw new UnsupportedOperationException();
    }

    public TickList<FluidType> getFluidTickList() {
        throw new UnsupportedOperationException();
    }

    public boolean setTypeAndData(BlockPosition position, IBlockData data, int flags) {
        throw new UnsupportedOperationException();
    }
}
