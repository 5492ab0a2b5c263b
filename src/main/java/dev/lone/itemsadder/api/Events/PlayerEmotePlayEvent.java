/*
 * Cancellable event carrying the player and the emote name, both final. The cancel flag is the
 * only state a listener can change.
 */
package dev.lone.itemsadder.api.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player is about to play an emote; cancelling it stops the emote.
 */
public class PlayerEmotePlayEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final String emoteName;
    /**
     * False until a listener cancels the event.
     */
    private boolean cancelled;

    public PlayerEmotePlayEvent(Player player, String emoteName) {
        this.player = player;
        this.emoteName = emoteName;
    }

    public Player getPlayer() {
        return player;
    }

    public String getEmoteName() {
        return emoteName;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The parameter shadows the field, hence this.cancelled.
     */
    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
