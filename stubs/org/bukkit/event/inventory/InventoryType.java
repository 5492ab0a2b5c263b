// Stand-in for the Bukkit API's InventoryType: the kinds of inventory and their default sizes.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), WORKBENCH(10), ENCHANTING(2), ANVIL(3), PLAYER(41), CRAFTING(5), CREATIVE(9);

    private final int size;

    InventoryType(int defaultSize) {
        this.size = defaultSize;
    }

    public int getDefaultSize() {
        return size;
    }

    public enum SlotType {
        RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL
    }
}
