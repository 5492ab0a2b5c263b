// Stand-in for the Bukkit API's Permission: a registered node with its default.
package org.bukkit.permissions;

public class Permission {
    public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;
    private final String name;
    private final String description;
    private final PermissionDefault defaultValue;

    public Permission(String name) {
        this(name, "", DEFAULT_PERMISSION);
    }

    /**
     * A null default stays null here, whereas Bukkit puts OP in its place.
     */
    public Permission(String name, String description, PermissionDefault defaultValue) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public PermissionDefault getDefault() {
        return defaultValue;
    }
}
