// Stand-in for CraftBukkit's slime: its size lives in the server entity's synchronised values.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import net.minecraft.world.entity.monster.EntitySlime;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.Slime;

public class CraftSlime extends CraftMob implements Slime {
    public CraftSlime(CraftServer server, UUID uuid, Location location) {
        super(server, uuid, location);
    }

    @Override
    public EntitySlime getHandle() {
        return (EntitySlime) super.getHandle();
    }

    @Override
    protected EntitySlime createHandle() {
        Location location = getLocation();
        return new EntitySlime(getEntityId(), getUniqueId(), location.getX(), location.getY(), location.getZ());
    }

    @Override
    public int getSize() {
        return getHandle().getSize();
    }
}
