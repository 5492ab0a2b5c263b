/*
 * Event trigger that lowers the player's stored HUD value when their food level drops, by
 * decrementPerFood for each food point lost, and then refreshes the player's HUD.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class DecrementOnFoodLevel implements EventTrigger, Cloneable
{
    public final float decrementPerFood;
    
    public DecrementOnFoodLevel(final float amount) {
        this.decrementPerFood = amount;
    }
    
    public DecrementOnFoodLevel copy() {
        DecrementOnFoodLevel clone = null;
        try {
            clone  = (DecrementOnFoodLevel)super.clone();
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
        // The event holds the new food level while the player still reports the old one, so only a
        // decrease continues. Creative players and unchanged or rising levels return without a
        // refresh.
        if (event.getFoodLevel() >= player.getFoodLevel()) {
            return;
        }
        final int foodValuePoints = player.getFoodLevel() - event.getFoodLevel();
        final float v = CustomRegistry.getInstance().playerStats.getFloat(player, boundedHudValue.getKey(), boundedHudValue.getMinValue());
        // Example: with decrementPerFood 0.5, food going from 20 to 18 subtracts 1.0, so a stored
        // 3 becomes 2. With a stored 0.6 and minimum 0 the result would fall below the minimum, so
        // the value is set to the minimum instead, but only when the stored value is above zero.
        if (v - this.decrementPerFood * foodValuePoints < boundedHudValue.getMinValue()) {
            if (v > 0.0f) {
                boundedHudValue.setValue(boundedHudValue.getMinValue(), player);
                if (Main.config.getBoolean("debug.huds.log-triggers")) {
                    ConsoleLogger.info("DecrementBasedOnFoodLevel " + this.decrementPerFood);
                }
            }
        }
        else {
            boundedHudValue.setValue(v - this.decrementPerFood * foodValuePoints, player);
            if (Main.config.getBoolean("debug.huds.log-triggers")) {
                ConsoleLogger.info("DecrementBasedOnFoodLevel " + this.decrementPerFood * foodValuePoints);
            }
        }
        CustomRegistry.getInstance().hudManager.refresh(player);
    }
    
    @Override
    public Object clone() {
        return this.copy();
    }
}
