// Stand-in for the Bukkit API's InventoryCreativeEvent: a creative client putting the cursor stack into a slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Extends Event directly here, while in Bukkit this class extends InventoryClickEvent, so this
 * stub carries no inventory view.
 */
public class InventoryCreativeEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private HumanEntity whoClicked;
    private InventoryType.SlotType slotType;
    private int slot;
    private ItemStack cursor;
    private boolean cancelled;

    public InventoryCreativeEvent(HumanEntity whoClicked, InventoryType.SlotType slotType, int slot, ItemStack cursor) {
        this.whoClicked = whoClicked;
        this.slotType = slotType;
        this.slot = slot;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    public ClickType getClick() {
        return ClickType.CREATIVE;
    }

    public InventoryAction getAction() {
        return InventoryAction.PLACE_ALL;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
