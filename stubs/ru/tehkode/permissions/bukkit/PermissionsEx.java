// Stand-in for the PermissionsEx plug-in: it holds the permission manager while it is enabled.
package ru.tehkode.permissions.bukkit;

import ru.tehkode.permissions.PermissionManager;

import org.bukkit.plugin.java.JavaPlugin;

public class PermissionsEx extends JavaPlugin {
    private static PermissionsEx instance;
    private PermissionManager permissionsManager;

    @Override
    public void onEnable() {
        // Unlike PermissionsEx, this stub loads no configuration or backend; it only creates a new
        // manager.
        permissionsManager = new PermissionManager();
        instance = this;
    }

    @Override
    public void onDisable() {
        instance = null;
    }

    public static PermissionManager getPermissionManager() {
        if (instance == null) {
            throw new RuntimeException("Permissions manager is not accessible. Is the PermissionsEx plugin enabled?");
        }
        return instance.permissionsManager;
    }
}
