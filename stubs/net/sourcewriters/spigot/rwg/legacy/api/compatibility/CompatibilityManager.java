// Stand-in for Realistic World Generator's compatibility manager: creates and enables the addon another plug-in registers,
// once per name.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;

import org.bukkit.plugin.Plugin;

public class CompatibilityManager {
    private final RealisticWorldGenerator api;
    private final Map<String, CompatibilityAddon> addons = new ConcurrentHashMap<>();

    public CompatibilityManager(RealisticWorldGenerator api) {
        this.api = api;
    }

    /**
     * False when an addon of that name is registered already.
     */
    public boolean register(Plugin plugin, Class<? extends CompatibilityAddon> type, String name) throws AddonInitializationException {
        if (addons.containsKey(name)) {
            return false;
        }
        CompatibilityAddon addon;
        try {
            addon = type.getConstructor(RealisticWorldGenerator.class, Plugin.class, String.class).newInstance(api, plugin, name);
            addon.onEnable();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new AddonInitializationException("Addon " + name + " of " + plugin.getName() + " failed to start", e);
        }
        addons.put(name, addon);
        return true;
    }
}
