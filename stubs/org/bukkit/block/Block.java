// Stand-in for the Bukkit API's Block; org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock implements it.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

public interface Block {
    int getX();

    int getY();

    int getZ();

    World getWorld();

    Chunk getChunk();

    Location getLocation();
}
