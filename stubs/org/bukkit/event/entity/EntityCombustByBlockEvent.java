// Stand-in for the Bukkit API's EntityCombustByBlockEvent: an entity set on fire by a block.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;

public class EntityCombustByBlockEvent extends EntityCombustEvent {
    /**
     * Bukkit gives this class no list of its own, so EntityCombustEvent listeners also get it.
     */
    private static final HandlerList handlers = new HandlerList();

    public EntityCombustByBlockEvent(Entity combustee, int duration) {
        super(combustee, duration);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
