/*
 * Turns a stored custom item into a drop: each call clones the item, sets the requested count on
 * the clone, and wraps it as a drop stack, so the stored item itself is never changed.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.drops;

import ia.command.CustomItem;

import io.lumine.mythic.api.adapters.AbstractItemStack;
import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.drops.DropMetadata;
import io.lumine.mythic.api.drops.IItemDrop;
import io.lumine.mythic.bukkit.adapters.BukkitItemStack;

import org.bukkit.inventory.ItemStack;

public class CustomItemDrop implements IItemDrop {
    private final CustomItem customItem;

    public CustomItemDrop(MythicLineConfig config, String line, CustomItem customItem) {
        this.customItem = customItem;
    }

    @Override
    public AbstractItemStack getDrop(DropMetadata dropMetadata, double dropAmount) {
        // The amount is truncated toward zero, so 2.9 drops 2 items, while 0.7 becomes 0 and
        // returns null instead of an empty stack.
        int amount = (int) dropAmount;
        if (amount > 0) {
            ItemStack cloned = customItem.clone();
            cloned.setAmount(amount);
            return new BukkitItemStack(cloned);
        }
        return null;
    }
}
