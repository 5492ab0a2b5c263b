// Stand-in for the Bukkit API's PlayerInteractAtEntityEvent: a player right-clicks an entity at a point of it.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.Vector;

public class PlayerInteractAtEntityEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Entity clicked;
    private final EquipmentSlot hand;
    private boolean cancelled;

    /**
     * Drops the position, which Bukkit keeps for getClickedPosition; in Bukkit this class also
     * extends PlayerInteractEntityEvent.
     */
    public PlayerInteractAtEntityEvent(Player who, Entity clickedEntity, Vector position, EquipmentSlot hand) {
        super(who);
        this.clicked = clickedEntity;
        this.hand = hand;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    public Entity getRightClicked() {
        return clicked;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
