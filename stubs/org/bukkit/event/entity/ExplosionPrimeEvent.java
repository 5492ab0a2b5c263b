// Stand-in for the Bukkit API's ExplosionPrimeEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class ExplosionPrimeEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private float radius;
    private boolean fire;
    private boolean cancelled;

    public ExplosionPrimeEvent(Entity entity, float radius, boolean fire) {
        super(entity);
        this.radius = radius;
        // The stub stores the fire flag without a getter and the radius without a setter, unlike
        // Bukkit's getFire, setFire and setRadius.
        this.fire = fire;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
