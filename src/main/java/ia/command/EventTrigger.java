package ia.command;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Changes the value of a player's HUD on a game event. Each trigger overrides the event it reacts to.
 */
public interface EventTrigger {
    /**
     * Both methods are empty by default, so a trigger for one event ignores the other.
     */
    default void onFoodLevelChange(BoundedHudValue hud, Player player, FoodLevelChangeEvent event) {
    }

    default void onRespawn(BoundedHudValue hud, Player player, PlayerRespawnEvent event) {
    }
}
