// Stand-in for the server's slime: its size is a synchronised value.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;

public class EntitySlime extends Entity {
    public static final EntityTypes<EntitySlime> TYPE = new EntityTypes<>("slime");
    private static final DataWatcherObject<Integer> bT = new DataWatcherObject<>(16);

    public EntitySlime(int id, UUID uuid, double x, double y, double z) {
        super(id, uuid, TYPE, x, y, z);
        dataWatcher.a(bT, 1);
    }

    public int getSize() {
        return dataWatcher.a(bT);
    }
}
