// Stand-in for the Bukkit API's FurnaceSmeltEvent: a furnace smelts its source into the result.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's FurnaceSmeltEvent, this stub holds no furnace block, cannot be cancelled and has
 * no setResult.
 */
public class FurnaceSmeltEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final ItemStack source;
    private ItemStack result;

    public FurnaceSmeltEvent(ItemStack source, ItemStack result) {
        this.source = source;
        this.result = result;
    }

    public ItemStack getSource() {
        return source;
    }

    public ItemStack getResult() {
        return result;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
