// Stand-in for the Bukkit API's Entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.Metadatable;
import org.bukkit.persistence.PersistentDataHolder;

public interface Entity extends Metadatable, CommandSender, PersistentDataHolder {
    int getEntityId();

    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    void setLastDamageCause(EntityDamageEvent event);

    EntityDamageEvent getLastDamageCause();

    EntityType getType();

    boolean teleport(Location location);

    void playEffect(EntityEffect type);

    org.bukkit.persistence.PersistentDataContainer getPersistentDataContainer();

    org.bukkit.util.Vector getVelocity();

    boolean isOnGround();

    boolean isValid();

    boolean isDead();

    String getCustomName();

    void setCustomNameVisible(boolean visible);

    void remove();

    int getFireTicks();

    void setFireTicks(int ticks);

    void setVisualFire(boolean fire);

    Pose getPose();

    void setSilent(boolean silent);
}
