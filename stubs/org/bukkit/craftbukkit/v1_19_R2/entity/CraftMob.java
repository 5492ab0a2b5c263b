// Stand-in for CraftBukkit's mobs: a living entity of a given vanilla type, or of its subclass's type.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;

public class CraftMob extends CraftLivingEntity implements Mob {
    private final EntityType type;

    public CraftMob(CraftServer server, Location location, EntityType type) {
        super(server, UUID.randomUUID(), location);
        this.type = type;
    }

    public CraftMob(CraftServer server, UUID uuid, Location location) {
        super(server, uuid, location);
        this.type = null;
    }

    @Override
    public EntityType getType() {
        return type != null ? type : super.getType();
    }
}
