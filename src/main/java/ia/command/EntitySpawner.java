package ia.command;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

/**
 * Spawns custom entities by id: the mob of a mob item; any other id is unknown.
 */
public class EntitySpawner {
    private static final EntitySpawner instance = new EntitySpawner();

    public static EntitySpawner instance() {
        return instance;
    }

    public Entity spawn(String id, Location location) {
        Entity mob = CustomRegistry.getInstance().mobBehaviour == null ? null : CustomRegistry.getInstance().mobBehaviour.spawn(id, location);
        if (mob != null) {
            return mob;
        }
        ConsoleLogger.warn("Unknown custom entity " + id);
        return null;
    }
}
