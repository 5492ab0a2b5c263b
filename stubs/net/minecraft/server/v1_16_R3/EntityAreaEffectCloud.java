// Stand-in for the server area effect cloud of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_16_R3;

public class EntityAreaEffectCloud extends Entity {
    public EntityAreaEffectCloud(World world, double x, double y, double z) {
        throw new UnsupportedOperationException();
    }

    public void setDuration(int duration) {
        throw new UnsupportedOperationException();
    }

    public void setWaitTime(int waitTime) {
        throw new UnsupportedOperationException();
    }

    public void setRadius(float radius) {
        throw new UnsupportedOperationException();
    }

    public void setColor(int color) {
        throw new UnsupportedOperationException();
    }

    public double aS() {
        throw new UnsupportedOperationException();
    }

    public double bc() {
        throw new UnsupportedOperationException();
    }
}
