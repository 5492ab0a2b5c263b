// Compile-only stand-in for net.minecraft.server.v1_16_R3.Vec3D (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class Vec3D {
    public Vec3D(double x, double y, double z) {
        throw new UnsupportedOperationException();
    }

    public double x;

    public double y;

    public double z;
}
