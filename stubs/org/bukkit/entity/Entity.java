// Stand-in for the Bukkit API's Entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable, CommandSender {
    int getEntityId();

    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    EntityType getType();

    boolean teleport(Location location);

    void playEffect(EntityEffect type);
}
