// Stand-in for Realistic World Generator's CompatibilityAddon: another plug-in's addon, which on enable registers its
// block loaders, parsers and placers with the block access.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;

import org.bukkit.plugin.Plugin;

public abstract class CompatibilityAddon {
    private final RealisticWorldGenerator api;

    public CompatibilityAddon(RealisticWorldGenerator api, Plugin plugin, String name) {
        this.api = api;
    }

    public abstract void onEnable();

    public final RealisticWorldGenerator getApi() {
        return api;
    }
}
