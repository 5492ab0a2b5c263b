// Stand-in for WorldGuard's flag registry: the flags known by name; a name is registered once, and only
// until WorldGuard is enabled.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlagRegistry {
    private final Map<String, Flag<?>> flags = new ConcurrentHashMap<>();
    private boolean initialized;

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void register(Flag<?> flag) {
        if (initialized) {
            throw new IllegalStateException("New flags cannot be registered at this time");
        }
        if (flags.putIfAbsent(flag.getName().toLowerCase(), flag) != null) {
            throw new IllegalStateException("A flag named " + flag.getName() + " is already registered");
        }
    }
}
