package ia.command;

import org.bukkit.entity.Player;

/**
 * Players whose interactions with custom blocks are held back, such as while a menu is open.
 * Nothing holds a player back yet.
 */
public class InteractBlocker {
    /**
     * Gives false for every player, so callers never hold an interaction back.
     */
    public boolean isBlocked(Player player) {
        return false;
    }
}
