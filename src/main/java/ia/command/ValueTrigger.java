package ia.command;

import org.bukkit.entity.Player;

/**
 * Runs on each HUD tick with the value of a player's HUD.
 */
public interface ValueTrigger {
    /**
     * Runs on every HUD tick, so the work here should stay light.
     */
    void update(BoundedHudValue hud, Player player, int ticks);
}
