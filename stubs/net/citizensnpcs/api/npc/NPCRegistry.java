// Stand-in for Citizens' NPC registry: the NPCs that exist.
package net.citizensnpcs.api.npc;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Entity;

public class NPCRegistry implements Iterable<NPC> {
    private final List<NPC> npcs = new CopyOnWriteArrayList<>();

    public void register(NPC npc) {
        npcs.add(npc);
    }

    @Override
    public Iterator<NPC> iterator() {
        return npcs.iterator();
    }

    public boolean isNPC(Entity entity) {
        return npcs.stream().anyMatch(npc -> npc.getEntity() == entity);
    }
}
