// Stand-in for the Bukkit API's Campfire block state: the four items cooking on it.
package org.bukkit.block;

import org.bukkit.inventory.ItemStack;

public interface Campfire extends BlockState {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    boolean update();
}
