// Stand-in for the Bukkit API's EntityCombustByEntityEvent: an entity set on fire by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;

public class EntityCombustByEntityEvent extends EntityCombustEvent {
    private static final HandlerList handlers = new HandlerList();

    public EntityCombustByEntityEvent(Entity combustee, int duration) {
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
