/*
 * Defines a cancellable Bukkit event for a player taking an item off a campfire. The constructor
 * picks the first filled slot of four and captures that slot's item. removeItem then drops the
 * slot's item at the block, fills the slot with air and updates the block state. A slot of -1
 * marks an empty campfire, and removeItem then returns without doing anything.
 */
package dev.lone.itemsadder.Campfire.Events;

import org.bukkit.Material;
import org.bukkit.block.Campfire;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class RemoveItemFromCampfireEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean isCancelled;
    private Player player;
    private ItemStack item;
    Campfire campfire;
    int slot;

    public RemoveItemFromCampfireEvent(Campfire campfire) {
        this.campfire = campfire;
        // The item is captured only when the slot is non-negative and below the campfire's
        // reported size. Otherwise the item field stays null.
        this.slot = findFirstFilledSlot();
        if (slot != -1 && slot < campfire.getSize()) {
            item = campfire.getItem(slot);
        }
    }

    public RemoveItemFromCampfireEvent(boolean isCancelled, Player player, Campfire campfire) {
        // The campfire constructor runs first, so slot and item are already set before the cancel
        // flag and the player are assigned.
        this(campfire);
        this.isCancelled = isCancelled;
        this.player = player;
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

    int findFirstFilledSlot() {
        // Returns the lowest index from 0 to 3 holding a non-null item. For example, with only
        // slot 3 filled the result is 3, and four empty slots give -1.
        for (int i = 0; i < 4; i++) {
            if (campfire.getItem(i) != null) {
                return i;
            }
        }
        return -1;
    }

    public void removeItem() {
        if(slot == -1) return;
        // The dropped stack is read from the campfire at removal time, not from the item field
        // captured at construction.
        campfire.getBlock().getWorld().dropItemNaturally(campfire.getBlock().getLocation(), campfire.getItem(slot));
        // Air marks the slot as emptied, and update then writes the change back to the block.
        campfire.setItem(slot, new ItemStack(Material.AIR));
        campfire.update();
    }
}
