// Stand-in for LibsDisguises' API: it remembers the entities that wear a disguise.
package me.libraryaddict.disguise;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;

public final class DisguiseAPI {
    static final Set<UUID> disguised = ConcurrentHashMap.newKeySet();

    private DisguiseAPI() {
    }

    public static boolean isDisguised(Entity entity) {
        return disguised.contains(entity.getUniqueId());
    }
}
