package ia.command;

import java.util.Locale;

import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * Custom mobs: an item with the mob behaviour (behaviours.mob: {entity, disguise}) spawns its
 * entity, tagged with the item's id and shown through LibsDisguises as the disguise's type.
 */
public class MobBehaviour {
    /**
     * Spawns the mob of the item, or gives null when the item is not a mob.
     */
    public Entity spawn(String id, Location location) {
        CustomItem mob = CustomRegistry.getInstance().getItem(id);
        // The mob behaviour must be a configuration section; any other value means the item is not
        // a mob.
        if (mob == null || !(mob.behaviors.get("mob") instanceof ConfigurationSection config)) {
            return null;
        }
        // Defaults to ZOMBIE. An unknown name throws IllegalArgumentException, and nothing here
        // catches it.
        EntityType type = EntityType.valueOf(config.getString("entity", "ZOMBIE").toUpperCase(Locale.ROOT));
        Entity entity = location.getWorld().spawnEntity(location, type);
        MobIdentifier.identify(entity, mob.getNamespacedID());
        // When no disguise is set, the entity is disguised as its own type.
        EntityType disguise = EntityType.valueOf(config.getString("disguise", type.name()).toUpperCase(Locale.ROOT));
        DisguiseTracker.getInstance().disguise(entity, new MobDisguise(DisguiseType.getType(disguise)));
        return entity;
    }
}
