// Stand-in for the Bukkit API's Entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable, CommandSender {
    int getEntityId();

    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    org.bukkit.persistence.PersistentDataContainer getPersistentDataContainer();

    org.bukkit.util.Vector getVelocity();

    boolean isOnGround();

    boolean isValid();

    boolean isDead();

    EntityType getType();

    String getCustomName();

    void setCustomNameVisible(boolean visible);

    void remove();

    int getFireTicks();

    void setFireTicks(int ticks);

    void setVisualFire(boolean fire);

    Pose getPose();

    boolean teleport(Location location);

    void setSilent(boolean silent);
}
