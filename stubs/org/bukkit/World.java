// Stand-in for the Bukkit API's World; org.bukkit.craftbukkit.v1_19_R2.CraftWorld implements it.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Location getSpawnLocation();

    List<Entity> getEntities();

    List<Player> getPlayers();

    Item dropItem(Location location, ItemStack item);

    org.bukkit.block.Block getBlockAt(int x, int y, int z);

    Chunk getChunkAt(int x, int z);

    boolean isChunkLoaded(int x, int z);

    java.io.File getWorldFolder();

    boolean hasStorm();

    Item dropItemNaturally(Location location, ItemStack item);

    Entity spawnEntity(Location location, EntityType type);

    void playEffect(Location location, Effect effect, int data);

    void spawnParticle(Particle particle, Location location, int count);

    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);

    org.bukkit.entity.Entity getEntity(java.util.UUID uuid);

    int getViewDistance();

    <T extends org.bukkit.entity.Entity> T spawn(Location location, Class<T> type, org.bukkit.util.Consumer<T> function);

    Chunk[] getLoadedChunks();

    List<org.bukkit.entity.LivingEntity> getLivingEntities();
}
