/*
 * Holds a HUD value bounded by a minimum and maximum, plus three lists of triggers that change it
 * per player. applyValueTriggers and applyChangeTriggers pass this element, the player and an
 * elapsed tick count to each trigger in insertion order. Event triggers are only stored here and
 * handed out by getEventTriggers. Writes go through setValue, which clamps the value and then
 * stores it in CustomRegistry playerStats under key. The triggers shown read that per-player entry
 * rather than the value field.
 */
package ia.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * HUD element holding a float kept within [minValue, maxValue]. The per-player copy lives in
 * CustomRegistry playerStats under key. The value field holds whatever was last set for any player.
 */
public abstract class BoundedHudValue extends HudElement
{
    String key;
    String title;
    float value;
    float minValue;
    float maxValue;
    /**
     * These lists start empty and only grow through the add methods. The getters return these same
     * lists, so callers can modify them directly.
     */
    final List<ValueTrigger> valueTriggers;
    final List<ChangeTrigger> changeTriggers;
    final List<EventTrigger> eventTriggers;
    
    public BoundedHudValue(final String key, final String title, final boolean isActiveVisibility, final HudIcon background, final int positionX, final int positionY, final boolean rightToLeft, final boolean lockX, final boolean lockY, final boolean legacyMode, final float value, final float min, final float max, final List visualTriggers) {
        super(key, title, isActiveVisibility, background, positionX, positionY, rightToLeft, lockX, lockY, legacyMode, visualTriggers);
        this.key = key;
        this.title = title;
        this.valueTriggers = new ArrayList<>();
        this.changeTriggers = new ArrayList<>();
        this.eventTriggers = new ArrayList<>();
        this.value = value;
        this.minValue = min;
        this.maxValue = max;
    }
    
    public void addValueTrigger(final ValueTrigger valueTrigger) {
        this.valueTriggers.add(valueTrigger);
    }
    
    public List getValueTriggers() {
        return this.valueTriggers;
    }
    
    public void applyValueTriggers(final Player player, final int ticks) {
        final Iterator<ValueTrigger> iterator = this.valueTriggers.iterator();
        while (iterator.hasNext()) {
            iterator.next().update(this, player, ticks);
        }
    }
    
    public void addChangeTrigger(final ChangeTrigger changeTrigger) {
        this.changeTriggers.add(changeTrigger);
    }
    
    public List getChangeTriggers() {
        return this.changeTriggers;
    }
    
    public void applyChangeTriggers(final Player player, final int ticks) {
        final Iterator<ChangeTrigger> iterator = this.changeTriggers.iterator();
        while (iterator.hasNext()) {
            iterator.next().tick(this, player, ticks);
        }
    }
    
    public void addEventTrigger(final EventTrigger eventTrigger) {
        this.eventTriggers.add(eventTrigger);
    }
    
    public List<EventTrigger> getEventTriggers() {
        return this.eventTriggers;
    }
    
    /**
     * Clamps to the maximum first and then to the minimum, so if min exceeds max the minimum wins.
     * With range 0..10, setValue(12) stores and returns 10.
     */
    public float setValue(float value, final Player player) {
        if (value > this.getMaxValue()) {
            value = this.getMaxValue();
        }
        if (value < this.getMinValue()) {
            value = this.getMinValue();
        }
        this.value = value;
        CustomRegistry.getInstance().playerStats.setFloat(player, this.key, value);
        return value;
    }
    
    public String getKey() {
        return this.key;
    }
    
    /**
     * Changing the key redirects later playerStats reads and writes. Entries under the old key
     * stay where they are.
     */
    public void setKey(final String key) {
        this.key = key;
    }
    
    public float getValue() {
        return this.value;
    }
    
    public float getMinValue() {
        return this.minValue;
    }
    
    public void setMinValue(final int minValue) {
        this.minValue = minValue;
    }
    
    public float getMaxValue() {
        return this.maxValue;
    }
    
    public void setMaxValue(final int maxValue) {
        this.maxValue = maxValue;
    }
    
    /**
     * A missing entry reads as the minimum. The clamped result is written back, then setValue
     * clamps it, writes it again and updates the value field. With range 0..10 and a stored 15,
     * both end at 10.
     */
    public void reloadValue(final Player player) {
        float v = CustomRegistry.getInstance().playerStats.getFloat(player, this.getKey(), this.getMinValue());
        if (v > this.getMaxValue()) {
            v = this.getMaxValue();
        }
        if (v < this.getMinValue()) {
            v = this.getMinValue();
        }
        CustomRegistry.getInstance().playerStats.setFloat(player, this.getKey(), v);
        this.setValue(v, player);
    }
}
