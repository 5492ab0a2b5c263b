// Stand-in for the Bukkit API's InventoryType: the kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, WORKBENCH, ENCHANTING, ANVIL, PLAYER, CRAFTING, CREATIVE, MERCHANT;

    public enum SlotType {
        RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL
    }
}
