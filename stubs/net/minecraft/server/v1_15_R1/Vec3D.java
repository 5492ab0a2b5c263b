// Stand-in for the server vector of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_15_R1;

public class Vec3D {
    public double x;

    public double y;

    public double z;
}
