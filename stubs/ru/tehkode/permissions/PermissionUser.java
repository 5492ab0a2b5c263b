// Stand-in for PermissionsEx's PermissionUser: a player's prefix and suffix, per world (null for every world).
package ru.tehkode.permissions;

import java.util.HashMap;
import java.util.Map;

public class PermissionUser {
    private final Map<String, String> prefixes = new HashMap<>();
    private final Map<String, String> suffixes = new HashMap<>();

    /**
     * Reads only the every-world prefix; unlike PermissionsEx, nothing is inherited from groups.
     */
    public String getPrefix() {
        return prefixes.getOrDefault(null, "");
    }

    public void setPrefix(String prefix, String worldName) {
        prefixes.put(worldName, prefix);
    }

    public String getSuffix() {
        return suffixes.getOrDefault(null, "");
    }

    public void setSuffix(String suffix, String worldName) {
        suffixes.put(worldName, suffix);
    }
}
