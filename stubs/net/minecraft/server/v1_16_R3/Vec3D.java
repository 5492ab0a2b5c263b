// Stand-in for the server vector of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_16_R3;

public class Vec3D {
    public double x;

    public double y;

    public double z;
}
