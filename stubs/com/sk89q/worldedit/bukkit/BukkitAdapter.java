// Stand-in for WorldEdit's BukkitAdapter: turns a Bukkit location into WorldEdit's.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static Location adapt(org.bukkit.Location location) {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }
}
