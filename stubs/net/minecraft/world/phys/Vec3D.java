// Stand-in for the server's three-double vector.
package net.minecraft.world.phys;

public class Vec3D {
    public final double b;
    public final double c;
    public final double d;
    public final double e;

    public Vec3D(double x, double y, double z) {
        this.b = x;
        this.c = x;
        this.d = y;
        this.e = z;
    }
}
