// Stand-in for the server armor stand of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_15_R1;

public class EntityArmorStand extends Entity {
    public Vector3f headPose;

    public EntityArmorStand(World world, double x, double y, double z) {
        throw new UnsupportedOperationException();
    }

    public void setBasePlate(boolean basePlate) {
        throw new UnsupportedOperationException();
    }

    public void setMarker(boolean marker) {
        throw new UnsupportedOperationException();
    }

    public void setHeadPose(Vector3f pose) {
        throw new UnsupportedOperationException();
    }

    public void l(float yaw) {
        throw new UnsupportedOperationException();
    }

    public void n(float yaw) {
        throw new UnsupportedOperationException();
    }
}
