/*
 * Cancellable Bukkit event describing a custom block placement: who places it, where, against
 * which block, the state it replaces, and the item in hand. All of these are set once by the
 * constructor, so listeners can only read them and set the cancel flag.
 */
package dev.lone.itemsadder.api.Events;

import ia.command.SpawnEntry;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Fired before a player places a custom block; cancelling it keeps the world unchanged.
 */
public class CustomBlockPlaceEvent extends Event implements Cancellable {
    /**
     * Static and shared by all instances, as Bukkit looks it up through getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private Block block;
    private SpawnEntry customBlock;
    /**
     * Passed in by the caller and only reported by canBuild. Cancelling the event does not change
     * it, and a false value does not cancel the event by itself.
     */
    private boolean canBuild;
    private Block placedAgainst;
    /**
     * The block state given to the constructor, which is the state the placement replaces.
     */
    private BlockState replacedBlockState;
    private ItemStack itemInHand;
    private boolean cancelled;

    public CustomBlockPlaceEvent(Player player, Block block, SpawnEntry customBlock, boolean canBuild, Block placedAgainst, BlockState replacedBlockState, ItemStack itemInHand) {
        this.player = player;
        this.block = block;
        this.customBlock = customBlock;
        this.canBuild = canBuild;
        this.placedAgainst = placedAgainst;
        this.replacedBlockState = replacedBlockState;
        this.itemInHand = itemInHand;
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

    public boolean canBuild() {
        return canBuild;
    }

    public Block getPlacedAgainst() {
        return placedAgainst;
    }

    public BlockState getReplacedBlockState() {
        return replacedBlockState;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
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
