// Stand-in for the Bukkit API's InventoryView.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface InventoryView {
    InventoryType getType();
}
