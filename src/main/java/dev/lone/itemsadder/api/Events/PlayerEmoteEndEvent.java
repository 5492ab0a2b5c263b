/*
 * Non-cancellable event naming the player, the emote, and whether the emote was stopped or
 * finished.
 */
package dev.lone.itemsadder.api.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player's emote ended, because it was stopped or because it finished.
 */
public class PlayerEmoteEndEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final String emoteName;
    private final Cause cause;

    public PlayerEmoteEndEvent(Player player, String emoteName, Cause cause) {
        this.player = player;
        this.emoteName = emoteName;
        this.cause = cause;
    }

    public Player getPlayer() {
        return player;
    }

    public String getEmoteName() {
        return emoteName;
    }

    public Cause getCause() {
        return cause;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * STOP and FINISHED are the two causes, so a listener can tell an interrupted emote from one
     * that ran to its end.
     */
    public enum Cause {
        STOP, FINISHED
    }
}
