/*
 * A Bukkit event that carries no data, only its handler list, and cannot be cancelled.
 */
package dev.lone.itemsadder.api.Events;

import org.bukkit.event.HandlerList;

/**
 * The plug-in has loaded its contents.
 */
public class ItemsAdderLoadDataEvent extends org.bukkit.event.Event {
    private static final HandlerList handlers = new HandlerList();

    public ItemsAdderLoadDataEvent() {
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
