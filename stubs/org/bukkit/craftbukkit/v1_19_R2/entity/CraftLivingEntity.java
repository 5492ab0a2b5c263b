// Stand-in for CraftBukkit's living entity: its health, which damage takes from.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.LivingEntity;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    protected double health = 20;

    public CraftLivingEntity(CraftServer server, UUID uuid, Location location) {
        super(server, uuid, location);
    }

    @Override
    public void damage(double amount) {
        health = Math.max(0, health - amount);
    }

    @Override
    public double getHealth() {
        return health;
    }
}
