package ia.command;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;

/**
 * The custom mobs that the plug-in has disguised, by entity id.
 */
public class DisguiseTracker {
    public static final Map<UUID, Entity> disguisedEntities = new ConcurrentHashMap<>();
}
