package ia.command;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

/**
 * Spawns custom entities by id. No custom entity models are loaded yet, so every id is unknown.
 */
public class EntitySpawner {
    private static final EntitySpawner instance = new EntitySpawner();

    public static EntitySpawner instance() {
        return instance;
    }

    public Entity spawn(String id, Location location) {
        ConsoleLogger.warn("Unknown custom entity " + id);
        return null;
    }
}
