package ia.command;

import org.bukkit.entity.Player;

/**
 * Runs on each HUD tick and acts on the player by the value of the HUD.
 */
public interface ChangeTrigger {
    /**
     * Called each HUD tick with the tick count given by the caller.
     */
    void tick(BoundedHudValue hud, Player player, int ticks);
}
