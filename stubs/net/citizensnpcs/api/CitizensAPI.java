// Stand-in for Citizens' API entry point: the NPC registry, the trait factory and the selections.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.npc.NPCSelector;
import net.citizensnpcs.api.trait.TraitFactory;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class CitizensAPI {
    private static final NPCRegistry registry = new NPCRegistry();
    private static final TraitFactory traitFactory = new TraitFactory();
    private static final NPCSelector selector = new NPCSelector();

    public static NPCRegistry getNPCRegistry() {
        return registry;
    }

    public static TraitFactory getTraitFactory() {
        return traitFactory;
    }

    public static NPCSelector getDefaultNPCSelector() {
        return selector;
    }

    /**
     * The Citizens plug-in, or null when the server has not loaded it.
     */
    public static Plugin getPlugin() {
        return Bukkit.getPluginManager().getPlugin("Citizens");
    }
}
