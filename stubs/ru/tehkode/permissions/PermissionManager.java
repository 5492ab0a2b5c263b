// Stand-in for PermissionsEx's PermissionManager: the users, by player.
package ru.tehkode.permissions;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class PermissionManager {
    private final Map<UUID, PermissionUser> users = new ConcurrentHashMap<>();

    public PermissionUser getUser(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), id -> new PermissionUser());
    }
}
