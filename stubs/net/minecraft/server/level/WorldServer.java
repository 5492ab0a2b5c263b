// Stand-in for the server's world of one CraftWorld.
package net.minecraft.server.level;

import net.minecraft.world.level.World;

public class WorldServer extends World {
}
