/*
 * Defines a cancellable Bukkit event that carries the campfire being lit, so listeners can inspect
 * it or stop the lighting. One static handler list is shared by every instance. Two helpers scan
 * the campfire's item slots 0 to 3. hasEdibleItems looks for food, and hasItems looks for anything
 * at all.
 */
package dev.lone.itemsadder.Campfire.Events;

import org.bukkit.block.Campfire;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CampfireLitEvent extends Event implements Cancellable {
    /**
     * There is one list for the whole class. The static getHandlerList and the instance
     * getHandlers must hand back this same object.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean isCancelled;
    Campfire campfire;

    public CampfireLitEvent(Campfire campfire) {
        this.campfire = campfire;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        isCancelled = b;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public Campfire getCampfire() {
        return campfire;
    }

    public void setCampfire(Campfire campfire) {
        this.campfire = campfire;
    }

    public boolean hasEdibleItems() {
        // The scan stops at the first non-null slot whose material is edible. For example, a stick
        // in slot 0 and beef in slot 2 returns true at i = 2, and four empty slots return false.
        for (int i = 0; i < 4; i++) {
            if (campfire.getItem(i) != null && campfire.getItem(i).getType().isEdible()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasItems() {
        // True at the first non-null slot. The item's material is never checked, so any stack
        // counts.
        for (int i = 0; i < 4; i++) {
            if (campfire.getItem(i) != null) {
                return true;
            }
        }
        return false;
    }
}
