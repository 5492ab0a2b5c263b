package ia.command;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;

/**
 * What a model is bound to: a living entity, or a fixed place.
 */
public class EntityHolder {
    public final LivingEntity entity;
    /**
     * Null when an entity is held, because the entity's own location is used instead.
     */
    private Location location;

    public EntityHolder(LivingEntity entity) {
        this.entity = entity;
    }

    public EntityHolder(Location location) {
        this.entity = null;
        // Cloned, so later changes to the caller's Location do not move the holder.
        this.location = location.clone();
    }

    public boolean hasEntity() {
        return entity != null;
    }

    /**
     * A copy, which the caller may change.
     */
    public Location getLocation() {
        return entity != null ? entity.getLocation() : location.clone();
    }

    public World getWorld() {
        return getLocation().getWorld();
    }

    /**
     * With an entity, this moves it in the world. Without one, it only stores a copy of the place.
     */
    public void teleport(Location location) {
        if (entity != null) {
            entity.teleport(location);
        } else {
            this.location = location.clone();
        }
    }
}
