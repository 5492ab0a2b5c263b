// Stand-in for CraftBukkit's mobs: a living entity of a given vanilla type.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.EntityType;

public class CraftMob extends CraftLivingEntity {
    private final EntityType type;

    public CraftMob(CraftServer server, Location location, EntityType type) {
        super(server, UUID.randomUUID(), location);
        this.type = type;
    }

    @Override
    public EntityType getType() {
        return type;
    }
}
