// Stand-in for WorldGuard's core: its flag registry, made when the WorldGuard plug-in loads, and the platform that it sets up on enable.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

public final class WorldGuard {
    private static final WorldGuard instance = new WorldGuard();
    private FlagRegistry flagRegistry;
    private WorldGuardPlatform platform;

    public static WorldGuard getInstance() {
        return instance;
    }

    /**
     * What the WorldGuard plug-in does on load: a new registry, with no flags of other plug-ins yet.
     */
    public void load() {
        flagRegistry = new FlagRegistry();
    }

    /**
     * What the WorldGuard plug-in does on enable: a new platform; the registry takes no new flags.
     */
    public void setUp(WorldGuardPlatform platform) {
        this.platform = platform;
        flagRegistry.setInitialized(true);
    }

    public FlagRegistry getFlagRegistry() {
        return flagRegistry;
    }

    public WorldGuardPlatform getPlatform() {
        return platform;
    }
}
