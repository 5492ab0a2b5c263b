// Stand-in for the WorldGuard plug-in: on load it makes WorldGuard's flag registry, on enable it sets up an empty region container.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin instance;

    @Override
    public void onLoad() {
        WorldGuard.getInstance().load();
    }

    @Override
    public void onEnable() {
        instance = this;
        RegionContainer container = new RegionContainer();
        WorldGuard.getInstance().setUp(() -> container);
    }

    public static WorldGuardPlugin inst() {
        return instance;
    }

    public LocalPlayer wrapPlayer(Player player) {
        // Drops the player, unlike WorldGuard, whose LocalPlayer wraps it.
        return new LocalPlayer();
    }
}
