package ia.command;

import org.bukkit.entity.Player;

/**
 * Players the plug-in leaves alone: NPCs, which other plug-ins mark with "NPC" metadata.
 */
public class PlayerExemptions {
    public static final PlayerExemptions instance = new PlayerExemptions();

    public boolean isExempt(Player player) {
        // Only checks that the key exists, whatever its value or which plug-in set it.
        return player.hasMetadata("NPC");
    }
}
