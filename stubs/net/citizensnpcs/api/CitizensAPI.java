// Stand-in for Citizens' API entry point: the loaded Citizens plug-in's NPC registry, trait factory and selections.
package net.citizensnpcs.api;

import net.citizensnpcs.Citizens;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.npc.NPCSelector;
import net.citizensnpcs.api.trait.TraitFactory;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class CitizensAPI {
    public static NPCRegistry getNPCRegistry() {
        return ((Citizens) getPlugin()).registry;
    }

    public static TraitFactory getTraitFactory() {
        return ((Citizens) getPlugin()).traitFactory;
    }

    public static NPCSelector getDefaultNPCSelector() {
        return ((Citizens) getPlugin()).selector;
    }

    /**
     * The Citizens plug-in, or null when the server has not loaded it.
     */
    public static Plugin getPlugin() {
        return Bukkit.getPluginManager().getPlugin("Citizens");
    }
}
