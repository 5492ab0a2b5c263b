// Stand-in for Citizens' NPC trait: a named piece of behaviour attached to one NPC.
package net.citizensnpcs.api.trait;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.DataKey;

public abstract class Trait {
    private final String name;
    protected NPC npc;

    protected Trait(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public NPC getNPC() {
        return npc;
    }

    public void linkToNPC(NPC npc) {
        this.npc = npc;
    }

    public void load(DataKey key) {
    }

    public void save(DataKey key) {
    }

    public void run() {
    }

    public void onAttach() {
    }

    public void onSpawn() {
    }

    public void onDespawn() {
    }

    public void onRemove() {
    }
}
