// Stand-in for Citizens' NPC selection of each command sender.
package net.citizensnpcs.api.npc;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.command.CommandSender;

public class NPCSelector {
    private final Map<CommandSender, NPC> selected = new WeakHashMap<>();

    public void select(CommandSender sender, NPC npc) {
        selected.put(sender, npc);
    }

    public NPC getSelected(CommandSender sender) {
        return selected.get(sender);
    }
}
