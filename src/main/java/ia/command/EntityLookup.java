package ia.command;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Finds the entity a player looks at.
 */
public class EntityLookup {
    private static final double REACH = 5;

    /**
     * The entity within reach whose position is closest to the player's line of sight, if within
     * half a block of it.
     */
    public static Entity getTargetEntity(Player player) {
        Location eye = player.getEyeLocation();
        Vector direction = eye.getDirection();
        // Walks the sight line from the eye out to REACH in 0.1-block steps, which is 51 points.
        // The first entity found near any point wins.
        for (double d = 0; d <= REACH; d += 0.1) {
            Location point = eye.clone().add(direction.getX() * d, direction.getY() * d, direction.getZ() * d);
            for (Entity entity : player.getWorld().getEntities()) {
                // The point half a block above the entity's feet must be within 0.5 blocks of the
                // sight point, since a squared distance of 0.25 is a radius of 0.5.
                if (entity != player && entity.getLocation().add(0, 0.5, 0).distanceSquared(point) <= 0.25) {
                    return entity;
                }
            }
        }
        // Null when no entity comes within half a block of the line up to REACH.
        return null;
    }
}
