package ia.command;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.Disguise;

import org.bukkit.entity.Entity;

/**
 * The entities this plug-in disguised through LibsDisguises, so that other plug-ins' disguises
 * are told apart from its custom mobs.
 */
public class DisguiseTracker {
    private static final DisguiseTracker instance = new DisguiseTracker();
    /**
     * An entity stays in this map until forget is called for it. disguise itself never removes an
     * entry.
     */
    public static final Map<UUID, Entity> disguisedEntities = new ConcurrentHashMap<>();

    public static DisguiseTracker getInstance() {
        return instance;
    }

    public void disguise(Entity entity, Disguise disguise) {
        // The disguise is applied first, so an entity is recorded only after disguiseToAll has
        // returned for it.
        DisguiseAPI.disguiseToAll(entity, disguise);
        disguisedEntities.put(entity.getUniqueId(), entity);
    }

    public void forget(Entity entity) {
        disguisedEntities.remove(entity.getUniqueId());
    }
}
