// Stand-in for CraftBukkit's mob.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.Mob;

public class CraftMob extends CraftLivingEntity implements Mob {
    public CraftMob(CraftServer server, UUID uuid, Location location) {
        super(server, uuid, location);
    }
}
