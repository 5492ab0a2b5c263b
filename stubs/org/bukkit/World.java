// Stand-in for the Bukkit API's World; org.bukkit.craftbukkit.v1_19_R2.CraftWorld implements it.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Location getSpawnLocation();

    List<Entity> getEntities();

    Item dropItem(Location location, ItemStack item);

    List<org.bukkit.entity.Player> getPlayers();

    org.bukkit.entity.Entity getEntity(java.util.UUID uuid);

    int getViewDistance();

    <T extends org.bukkit.entity.Entity> T spawn(Location location, Class<T> type, org.bukkit.util.Consumer<T> function);

    org.bukkit.block.Block getBlockAt(int x, int y, int z);

    int getHighestBlockYAt(int x, int z, HeightMap heightMap);
}
