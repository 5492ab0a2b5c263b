// Stand-in for CraftBukkit's zombie.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.Zombie;

public class CraftZombie extends CraftMob implements Zombie {
    public CraftZombie(CraftServer server, UUID uuid, Location location) {
        super(server, uuid, location);
    }
}
