// Compile-only stand-in for net.minecraft.server.v1_16_R3.Material (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class Material {
    /**
     * Null in this stub, unlike the server's constant.
     */
    public static Material AIR;

    public boolean isReplaceable() {
        throw new UnsupportedOperationException();
    }

    public boolean isLiquid() {
        throw new UnsupportedOperationException();
    }
}
