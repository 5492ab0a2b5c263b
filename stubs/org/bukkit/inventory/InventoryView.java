// Stand-in for the Bukkit API's InventoryView: an open inventory window, seen by a player.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract HumanEntity getPlayer();
}
