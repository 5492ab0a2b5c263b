/*
 * Defines a cancellable Bukkit event for a player placing an item onto a campfire. It holds the
 * player, the item to place, the player's stack and a target slot. Construction picks the first
 * empty slot of four. Listeners may change the item or the slot, and addItemToCampfire then writes
 * the item into that slot and updates the block state. A slot of -1 means there is no room, and
 * the add returns false without touching the campfire.
 */
package dev.lone.itemsadder.Campfire.Events;

import org.bukkit.block.Campfire;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class MoveItemToCampfireEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean isCancelled;
    private Player player;
    private ItemStack item;
    private ItemStack playerItem;
    Campfire campfire;
    int slot;

    public MoveItemToCampfireEvent(Campfire campfire) {
        this.campfire = campfire;
        // The slot is computed once, from the campfire as it is now. Later changes to the campfire
        // do not recompute it, though setSlot can replace it.
        this.slot = findEmptySlot();
    }

    public MoveItemToCampfireEvent(boolean isCancelled, Player player, ItemStack item, Campfire campfire, ItemStack playerItem) {
        // Chaining to the one-argument constructor fixes the slot before the remaining fields are
        // assigned.
        this(campfire);
        this.isCancelled = isCancelled;
        this.player = player;
        this.item = item;
        this.playerItem = playerItem;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        isCancelled = b;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public Campfire getCampfire() {
        return campfire;
    }

    public void setCampfire(Campfire campfire) {
        this.campfire = campfire;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public ItemStack getPlayerItem() {
        return playerItem;
    }

    public void setPlayerItem(ItemStack playerItem) {
        this.playerItem = playerItem;
    }

    int findEmptySlot() {
        // Returns the lowest index from 0 to 3 whose item is null, or -1 if there is none. For
        // example, with slots 0 and 1 filled the result is 2.
        for (int i = 0; i < 4; i++) {
            if (campfire.getItem(i) == null) {
                return i;
            }
        }
        return -1;
    }

    public boolean addItemToCampfire() {
        if (slot != -1) {
            // The campfire is a block state. setItem only edits it, and update applies the change
            // to the block.
            campfire.setItem(slot, item);
            campfire.update();
            return true;
        }
        return false;
    }
}
