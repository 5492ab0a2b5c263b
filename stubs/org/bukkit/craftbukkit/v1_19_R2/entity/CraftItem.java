// Stand-in for CraftBukkit's dropped item entity.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private final ItemStack item;

    public CraftItem(CraftServer server, Location location, ItemStack item) {
        super(server, UUID.randomUUID(), location);
        this.item = item.clone();
    }

    @Override
    public ItemStack getItemStack() {
        return item.clone();
    }
}
