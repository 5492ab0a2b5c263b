// Stand-in for the Bukkit API's Chunk; org.bukkit.craftbukkit.v1_19_R2.CraftChunk implements it.
package org.bukkit;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();
}
