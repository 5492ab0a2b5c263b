/*
 * Event trigger that adds a fixed amount to the player's stored HUD value on respawn, capped at
 * the maximum, and then refreshes the player's HUD. Unlike the food triggers, it has no
 * creative-mode check.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerRespawnEvent;

public class IncrementOnRespawn implements EventTrigger, Cloneable
{
    public final float incrementAmount;
    
    public IncrementOnRespawn(final float amount) {
        this.incrementAmount = amount;
    }
    
    public IncrementOnRespawn copy() {
        IncrementOnRespawn clone = null;
        try {
            clone  = (IncrementOnRespawn)super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
    
    @Override
    public void onRespawn(final BoundedHudValue boundedHudValue, final Player player, final PlayerRespawnEvent event) {
        // A missing entry reads as the minimum. Example: with amount 5, range 0..10 and a stored
        // 8, the sum is 13, which is capped to 10.
        float newValue = CustomRegistry.getInstance().playerStats.getFloat(player, boundedHudValue.getKey(), boundedHudValue.getMinValue()) + this.incrementAmount;
        if (newValue > boundedHudValue.getMaxValue()) {
            newValue = boundedHudValue.getMaxValue();
        }
        boundedHudValue.setValue(newValue, player);
        if (Main.config.getBoolean("debug.huds.log-triggers")) {
            // The log line shows the resulting value, not the increment.
            ConsoleLogger.info("IncrementOnPlayerRespawn " + newValue);
        }
        CustomRegistry.getInstance().hudManager.refresh(player);
    }
    
    @Override
    public Object clone() {
        return this.copy();
    }
}
