// Stand-in for the Bukkit API's EntityPortalExitEvent: an entity that came out of a portal.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;

public class EntityPortalExitEvent extends EntityEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Location to;

    public EntityPortalExitEvent(Entity entity, Location to) {
        super(entity);
        this.to = to;
    }

    public Location getTo() {
        return to;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
