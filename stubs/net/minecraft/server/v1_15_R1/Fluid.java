// Compile-only stand-in for net.minecraft.server.v1_15_R1.Fluid (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class Fluid {
    public boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    public FluidType getType() {
        throw new UnsupportedOperationException();
    }
}
