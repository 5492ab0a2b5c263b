/*
 * Cancellable Bukkit event holding the details of one interaction with a custom block: the player,
 * action, held item, clicked block and face, hand, and the block's SpawnEntry. Every value comes
 * from the constructor and has no setter, so only the cancel flag changes.
 */
package dev.lone.itemsadder.api.Events;

import ia.command.SpawnEntry;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Fired when a player right-clicks a placed custom block; cancelling it cancels the vanilla interaction.
 */
public class CustomBlockInteractEvent extends Event implements Cancellable {
    /**
     * Shared by every instance; Bukkit finds it through the static getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private Action action;
    /**
     * Stored exactly as passed in, with no copy and no null check.
     */
    private ItemStack item;
    private Block blockClicked;
    private BlockFace blockFace;
    private EquipmentSlot hand;
    /**
     * The same SpawnEntry that getCustomBlockItem returns, also reachable directly as a public
     * final field.
     */
    public final SpawnEntry internal;
    /**
     * Starts false.
     */
    private boolean cancelled;

    public CustomBlockInteractEvent(Player player, Action action, ItemStack item, Block blockClicked, BlockFace blockFace, EquipmentSlot hand, SpawnEntry internal) {
        this.player = player;
        this.action = action;
        this.item = item;
        this.blockClicked = blockClicked;
        this.blockFace = blockFace;
        this.hand = hand;
        this.internal = internal;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public ItemStack getItem() {
        return item;
    }

    public Block getBlockClicked() {
        return blockClicked;
    }

    public BlockFace getBlockFace() {
        return blockFace;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    public SpawnEntry getCustomBlockItem() {
        return internal;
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
