package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.PersistentDataType;

/**
 * Tags a custom mob with the id of its mob item, kept in the entity's saved data.
 */
public class MobIdentifier {
    private static NamespacedKey key() {
        // A new key is built on each call. Keys with the same namespace and name are equal, so
        // each call reads and writes the same entry.
        return new NamespacedKey(Main.getInstance(), "mob");
    }

    public static void identify(Entity entity, String id) {
        // Replaces any id the entity already had.
        entity.getPersistentDataContainer().set(key(), PersistentDataType.STRING, id);
    }

    public static boolean isIdentified(Entity entity) {
        // An entity that was never identified has no value under the key.
        return getId(entity) != null;
    }

    public static String getId(Entity entity) {
        return entity.getPersistentDataContainer().get(key(), PersistentDataType.STRING);
    }
}
