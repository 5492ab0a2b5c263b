// Stand-in for the server rotation triple of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_16_R3;

public class Vector3f {
    public Vector3f(float x, float y, float z) {
        throw new UnsupportedOperationException();
    }

    public float getX() {
        throw new UnsupportedOperationException();
    }

    public float getY() {
        throw new UnsupportedOperationException();
    }

    public float getZ() {
        throw new UnsupportedOperationException();
    }
}
