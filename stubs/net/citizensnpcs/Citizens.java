// Stand-in for the Citizens plug-in: it keeps the NPCs, saves them and reloads them from their saved form.
package net.citizensnpcs;

import net.citizensnpcs.api.command.CommandContext;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.npc.NPCSelector;
import net.citizensnpcs.api.trait.TraitFactory;
import net.citizensnpcs.api.trait.TraitInfo;
import net.citizensnpcs.npc.CitizensNPC;
import net.citizensnpcs.trait.HologramTrait;
import net.citizensnpcs.trait.SkinTrait;

import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {
    public final NPCRegistry registry = new NPCRegistry();
    public final TraitFactory traitFactory = new TraitFactory();
    public final NPCSelector selector = new NPCSelector();

    @Override
    public void onEnable() {
        traitFactory.registerTrait(TraitInfo.create(SkinTrait.class).withName("skintrait"));
        traitFactory.registerTrait(TraitInfo.create(HologramTrait.class).withName("hologramtrait"));
    }

    /**
     * Writes each NPC's traits to their saved form.
     */
    public void storeNPCs(CommandContext context) {
        for (NPC npc : registry) {
            ((CitizensNPC) npc).save();
        }
    }

    /**
     * Despawns every NPC, rebuilds its traits from the saved form and spawns it again.
     */
    public void reload() {
        for (NPC npc : registry) {
            boolean spawned = npc.isSpawned();
            npc.despawn();
            ((CitizensNPC) npc).load(traitFactory);
            if (spawned) {
                npc.spawn(npc.getStoredLocation());
            }
        }
    }
}
