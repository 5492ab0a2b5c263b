// Stand-in for the Bukkit API's Block; org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock implements it.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public interface Block {
    World getWorld();

    Location getLocation();
}
