/*
 * Change trigger that, once every interval ticks, compares the player's stored HUD value with a
 * threshold and deals damage when the comparison holds. tick adds elapsed ticks to a counter kept
 * on the instance rather than per player. Once the counter reaches interval, tick resets it
 * whether or not damage follows.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;

public class DamagePlayerByValue implements ChangeTrigger, Cloneable
{
    public final int interval;
    public final float damage;
    public final float threshold;
    /**
     * This count is shared by every player passed to tick on this instance. copy carries the
     * current count into the new instance.
     */
    protected int ticksSinceTrigger;
    final Comparison comparison;
    
    public DamagePlayerByValue(final int ticksInterval, final float damageAmount, final float threshold, final Comparison comparison) {
        this.ticksSinceTrigger = 0;
        this.interval = ticksInterval;
        this.damage = damageAmount;
        this.threshold = threshold;
        this.comparison = comparison;
    }
    
    public DamagePlayerByValue copy() {
        DamagePlayerByValue clone = null;
        try {
            clone  = (DamagePlayerByValue)super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
    
    @Override
    public void tick(final BoundedHudValue boundedHudValue, final Player player, final int ticks) {
        // Creative players return before the counter advances, so their calls neither count toward
        // the interval nor reset it.
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        this.ticksSinceTrigger += ticks;
        // Example: with interval 20 and 5 ticks per call, the check runs on the fourth call, when
        // the sum reaches 20.
        if (this.ticksSinceTrigger < this.interval) {
            return;
        }
        this.ticksSinceTrigger = 0;
        // Reads from playerStats and defaults to the minimum when no entry exists, so the
        // comparison uses this player's value and not the shared value field.
        final float value = CustomRegistry.getInstance().playerStats.getFloat(player, boundedHudValue.getKey(), boundedHudValue.getMinValue());
        switch (this.comparison) {
            case EQUAL: {
                if (value != this.threshold) {
                    return;
                }
                break;
            }
            case LESS: {
                if (!(value < this.threshold)) {
                    return;
                }
                break;
            }
            case MORE: {
                if (!(value > this.threshold)) {
                    return;
                }
                break;
            }
            case LESS_EQUAL: {
                if (!(value <= this.threshold)) {
                    return;
                }
                break;
            }
            case MORE_EQUAL: {
                if (!(value >= this.threshold)) {
                    return;
                }
                break;
            }
        }
        // The event carries the STARVATION cause and is set as the last damage cause before
        // dispatch. player.damage runs only when EventRegistrar.callEvent returns true.
        final EntityDamageEvent damageEvent = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.STARVATION, this.damage);
        player.setLastDamageCause(damageEvent);
        if (EventRegistrar.callEvent(damageEvent)) {
            player.damage(this.damage);
        }
        if (Main.config.getBoolean("debug.huds.log-triggers")) {
            ConsoleLogger.info("DamagePlayerByValue " + this.damage);
        }
    }
    
    @Override
    public Object clone() {
        return this.copy();
    }
}
