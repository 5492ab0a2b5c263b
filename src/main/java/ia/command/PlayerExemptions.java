package ia.command;

import org.bukkit.entity.Player;

/**
 * Players that model interactions leave alone: NPCs of other plug-ins, which mark their entities
 * with "NPC" metadata.
 */
public class PlayerExemptions {
    public static final PlayerExemptions instance = new PlayerExemptions();

    public boolean isExempt(Player player) {
        return player.hasMetadata("NPC");
    }
}
