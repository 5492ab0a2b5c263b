// Stand-in for the Citizens plug-in: it saves and reloads its NPCs.
package net.citizensnpcs;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.command.CommandContext;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {
    /**
     * Writes each NPC's traits to their saved form.
     */
    public void storeNPCs(CommandContext context) {
        for (NPC npc : CitizensAPI.getNPCRegistry()) {
            npc.getTraits().forEach(trait -> trait.save(null));
        }
    }

    /**
     * Spawns every NPC again, so its traits set it up anew.
     */
    public void reload() {
        for (NPC npc : CitizensAPI.getNPCRegistry()) {
            if (npc.isSpawned()) {
                npc.despawn();
            }
            npc.spawn(npc.getStoredLocation());
        }
    }
}
