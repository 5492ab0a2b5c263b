// Stand-in for LibsDisguises' DisguiseAPI: remembers which entity shows as which disguise.
package me.libraryaddict.disguise;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.libraryaddict.disguise.disguisetypes.Disguise;

import org.bukkit.entity.Entity;

public class DisguiseAPI {
    private static final Map<UUID, Disguise> disguises = new ConcurrentHashMap<>();

    public static void disguiseToAll(Entity entity, Disguise disguise) {
        // This is only recorded: unlike LibsDisguises, players still see the entity unchanged.
        disguises.put(entity.getUniqueId(), disguise);
    }

    public static boolean isDisguised(Entity entity) {
        return disguises.containsKey(entity.getUniqueId());
    }

    public static Disguise getDisguise(Entity entity) {
        return disguises.get(entity.getUniqueId());
    }
}
