// Stand-in for the server entity of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_15_R1;

public class Entity {
    public java.util.List<Entity> passengers;

    public int ticksLived;

    public int getId() {
        throw new UnsupportedOperationException();
    }

    public Vec3D getPositionVector() {
        throw new UnsupportedOperationException();
    }

    public void setNoGravity(boolean noGravity) {
        throw new UnsupportedOperationException();
    }

    public void setCustomNameVisible(boolean visible) {
        throw new UnsupportedOperationException();
    }

    public void setInvisible(boolean invisible) {
        throw new UnsupportedOperationException();
    }

    public DataWatcher getDataWatcher() {
        throw new UnsupportedOperationException();
    }

    public void setHeadRotation(float rotation) {
        throw new UnsupportedOperationException();
    }

    public void setFlag(int flag, boolean value) {
        throw new UnsupportedOperationException();
    }
}
