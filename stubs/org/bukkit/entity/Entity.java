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
}
