// Stand-in for the server's armor stand: its flags and its head and right-arm poses.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Vector3f;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public class EntityArmorStand extends Entity {
    public static final EntityTypes<EntityArmorStand> TYPE = new EntityTypes<>("armor_stand");
    public static final DataWatcherObject<Vector3f> bH = new DataWatcherObject<>(16);
    public static final DataWatcherObject<Vector3f> bK = new DataWatcherObject<>(19);
    public Vector3f cg = new Vector3f(0, 0, 0);
    /**
     * Plain fields here, while the server's armor stand keeps its base-plate and marker settings
     * as bits of one synced flags byte.
     */
    public boolean noBasePlate;
    public boolean marker;

    public EntityArmorStand(World world, double x, double y, double z) {
        super(TYPE, world, x, y, z);
        dataWatcher.a(bH, cg);
        dataWatcher.a(bK, new Vector3f(0, 0, 0));
    }

    public void s(boolean noBasePlate) {
        this.noBasePlate = noBasePlate;
    }

    public void t(boolean marker) {
        this.marker = marker;
    }

    public void a(Vector3f headPose) {
        cg = headPose;
        dataWatcher.b(bH, headPose);
    }

    public void d(Vector3f rightArmPose) {
        dataWatcher.b(bK, rightArmPose);
    }

    public void setBasePlate(boolean basePlate) {
        throw new UnsupportedOperationException();
    }

    public void setMarker(boolean marker) {
        throw new UnsupportedOperationException();
    }
}
