// Stand-in for the server's level.
package net.minecraft.world.level;

public class World {
}
