// Stand-in for the Bukkit API's ItemFrame: the item it shows.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Entity {
    ItemStack getItem();
}
