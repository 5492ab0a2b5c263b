/*
 * Reports the death of an entity that carries a custom model, together with that model. It cannot
 * be cancelled.
 */
package dev.lone.itemsadder.api.Events;

import ia.command.ActiveModel;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * An entity that carries a custom model died.
 */
public class CustomEntityDeathEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final LivingEntity entity;
    private final ActiveModel model;

    public CustomEntityDeathEvent(LivingEntity entity, ActiveModel model) {
        this.entity = entity;
        this.model = model;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    /**
     * Asks the model for its namespaced id on each call rather than storing a string.
     */
    public String getNamespacedID() {
        return model.getNamespacedId();
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
