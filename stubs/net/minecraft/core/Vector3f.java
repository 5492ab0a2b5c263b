// Stand-in for the server's rotation triple (armor stand poses).
package net.minecraft.core;

public class Vector3f {
    private final float x;
    private final float y;
    private final float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float b() {
        return x;
    }

    public float c() {
        return y;
    }

    public float d() {
        return z;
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
