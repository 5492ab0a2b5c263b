// Stand-in for the Bukkit API's InventoryAction.
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PLACE_ALL, PICKUP_ALL, CLONE_STACK
}
