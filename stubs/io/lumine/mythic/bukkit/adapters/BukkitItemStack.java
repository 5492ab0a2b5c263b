// Stand-in for MythicMobs' BukkitItemStack: a Bukkit stack that a drop gives.
package io.lumine.mythic.bukkit.adapters;

import io.lumine.mythic.api.adapters.AbstractItemStack;

import org.bukkit.inventory.ItemStack;

public class BukkitItemStack implements AbstractItemStack {
    private final ItemStack item;

    public BukkitItemStack(ItemStack item) {
        this.item = item;
    }

    public ItemStack build() {
        return item.clone();
    }
}
