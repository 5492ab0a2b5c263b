// Stand-in for the server's WorldServer: the server side of a CraftWorld. Members named for older builds throw UnsupportedOperationException.
package net.minecraft.server.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.World;
import net.minecraft.world.level.chunk.Chunk;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;

public class WorldServer extends World {
    private final CraftWorld world;

    public WorldServer(CraftWorld world) {
        this.world = world;
    }

    /**
     * Whether it rains at the position (1.19 name).
     */
    public boolean t(BlockPosition position) {
        // Ignores the position; the server also checks sky and biome.
        return world.hasStorm();
    }

    /**
     * The chunk at chunk coordinates (1.18+ name).
     */
    public Chunk d(int chunkX, int chunkZ) {
        return new Chunk(world, chunkX, chunkZ);
    }

    public boolean s(BlockPosition position) {
        throw new UnsupportedOperationException();
    }

    public boolean isRainingAt(BlockPosition position) {
        throw new UnsupportedOperationException();
    }

    public Chunk getChunkAt(int chunkX, int chunkZ) {
        throw new UnsupportedOperationException();
    }
}
