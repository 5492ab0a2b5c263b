// Stand-in for the server's area effect cloud.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.level.World;

public class EntityAreaEffectCloud extends Entity {
    public static final EntityTypes<EntityAreaEffectCloud> TYPE = new EntityTypes<>("area_effect_cloud");
    /**
     * Plain fields here, while the server's area effect cloud keeps its radius and colour in
     * synced entity data rather than in ordinary fields.
     */
    public int duration;
    public int waitTime;
    public float radius;
    public int color;

    public EntityAreaEffectCloud(World world, double x, double y, double z) {
        super(TYPE, world, x, y, z);
    }

    public void b(int duration) {
        this.duration = duration;
    }

    public void d(int waitTime) {
        this.waitTime = waitTime;
    }

    public void a(float radius) {
        this.radius = radius;
    }

    public void a(int color) {
        this.color = color;
    }

    public DataWatcher bw() {
        return dataWatcher;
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

    public DataWatcher bl() {
        throw new UnsupportedOperationException();
    }

    public DataWatcher bq() {
        throw new UnsupportedOperationException();
    }

    public DataWatcher bt() {
        throw new UnsupportedOperationException();
    }
}
