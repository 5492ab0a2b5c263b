/*
 * Event trigger that raises the player's stored HUD value by incrementPerFood for each food point
 * gained. It caps the result at the maximum, stores it through setValue and refreshes the player's
 * HUD.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class IncrementOnFoodLevel implements EventTrigger, Cloneable
{
    public final float incrementPerFood;
    
    public IncrementOnFoodLevel(final float amount) {
        this.incrementPerFood = amount;
    }
    
    public IncrementOnFoodLevel copy() {
        IncrementOnFoodLevel clone = null;
        try {
            clone  = (IncrementOnFoodLevel)super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
    
    @Override
    public void onFoodLevelChange(final BoundedHudValue boundedHudValue, final Player player, final FoodLevelChangeEvent event) {
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        // Creative players are skipped first. The method then continues only when the event's new
        // food level is above the player's current one.
        if (player.getFoodLevel() >= event.getFoodLevel()) {
            return;
        }
        final int foodValuePoints = event.getFoodLevel() - player.getFoodLevel();
        // Example: with incrementPerFood 2, food going from 15 to 18 adds 6, so a stored 5 becomes
        // 11, or the maximum if that is lower. A missing entry starts from the minimum.
        float newValue = CustomRegistry.getInstance().playerStats.getFloat(player, boundedHudValue.getKey(), boundedHudValue.getMinValue()) + this.incrementPerFood * foodValuePoints;
        if (newValue > boundedHudValue.getMaxValue()) {
            newValue = boundedHudValue.getMaxValue();
        }
        boundedHudValue.setValue(newValue, player);
        if (Main.config.getBoolean("debug.huds.log-triggers")) {
            ConsoleLogger.info("IncrementBasedOnFoodLevel " + this.incrementPerFood * foodValuePoints);
        }
        CustomRegistry.getInstance().hudManager.refresh(player);
    }
    
    @Override
    public Object clone() {
        return this.copy();
    }
}
