// Compile-only stand-in for net.minecraft.server.v1_16_R3.Fluid (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class Fluid {
    public boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    public FluidType getType() {
        throw new UnsupportedOperationException();
    }
}
