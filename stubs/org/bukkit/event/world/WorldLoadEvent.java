// Stand-in for the Bukkit API's WorldLoadEvent: a world was loaded.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.HandlerList;

/**
 * Extends Event directly; Bukkit derives it from WorldEvent.
 */
public class WorldLoadEvent extends org.bukkit.event.Event {
    private static final HandlerList handlers = new HandlerList();
    private final World world;

    public WorldLoadEvent(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
