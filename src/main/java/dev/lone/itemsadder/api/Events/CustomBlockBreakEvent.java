/*
 * Cancellable Bukkit event carrying the breaking player, the block and its SpawnEntry. All three
 * are fixed at construction, and only the cancel flag changes afterwards.
 */
package dev.lone.itemsadder.api.Events;

import ia.command.SpawnEntry;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player in creative breaks a custom block; cancelling it keeps the block.
 */
public class CustomBlockBreakEvent extends Event implements Cancellable {
    /**
     * A single static HandlerList serves all instances. It is returned both by getHandlers and by
     * the static getHandlerList that Bukkit looks up when a listener registers.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private Block block;
    private SpawnEntry customBlock;
    /**
     * False until a listener cancels the event.
     */
    private boolean cancelled;

    public CustomBlockBreakEvent(Player player, Block block, SpawnEntry customBlock) {
        this.player = player;
        this.block = block;
        this.customBlock = customBlock;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }

    public SpawnEntry getCustomBlockItem() {
        return customBlock;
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
