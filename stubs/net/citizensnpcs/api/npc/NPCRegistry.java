// Stand-in for Citizens' NPC registry: the NPCs that exist.
package net.citizensnpcs.api.npc;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.citizensnpcs.npc.CitizensNPC;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class NPCRegistry implements Iterable<NPC> {
    private final List<NPC> npcs = new CopyOnWriteArrayList<>();

    /**
     * A new NPC, not yet spawned, with the next free id.
     */
    public NPC createNPC(EntityType type) {
        NPC npc = new CitizensNPC(npcs.size(), type);
        npcs.add(npc);
        return npc;
    }

    public NPC getById(int id) {
        return npcs.stream().filter(npc -> npc.getId() == id).findFirst().orElse(null);
    }

    @Override
    public Iterator<NPC> iterator() {
        return npcs.iterator();
    }

    public boolean isNPC(Entity entity) {
        return npcs.stream().anyMatch(npc -> npc.getEntity() == entity);
    }
}
