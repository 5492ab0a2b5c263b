package ia.command;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

/**
 * Spawns custom entities by id: the mob of a mob item, else the custom entity model of that id.
 */
public class EntitySpawner {
    private static final EntitySpawner instance = new EntitySpawner();

    public static EntitySpawner instance() {
        return instance;
    }

    public Entity spawn(String id, Location location) {
        // Mob items are tried first. With no mob behaviour registered, the lookup falls through to
        // the model templates.
        Entity mob = CustomRegistry.getInstance().mobBehaviour == null ? null : CustomRegistry.getInstance().mobBehaviour.spawn(id, location);
        if (mob != null) {
            return mob;
        }
        if (CustomEntityManager.getInstance().getTemplate(id) != null) {
            // An id known both as a mob and as a template is spawned as the mob.
            return CustomEntityManager.getInstance().spawnAtLocation(id, location, false).getEntity();
        }
        ConsoleLogger.warn("Unknown custom entity " + id);
        // An unknown id gives the caller null, after a console warning.
        return null;
    }
}
