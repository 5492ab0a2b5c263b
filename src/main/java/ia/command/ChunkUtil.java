package ia.command;

import org.bukkit.Chunk;
import org.bukkit.block.BlockFace;

/**
 * Location helpers.
 */
public class ChunkUtil {
    private static final BlockFace[] EIGHT_WAY = {BlockFace.SOUTH, BlockFace.SOUTH_WEST, BlockFace.WEST, BlockFace.NORTH_WEST, BlockFace.NORTH, BlockFace.NORTH_EAST, BlockFace.EAST, BlockFace.SOUTH_EAST};

    /**
     * The direction a yaw faces (0 is south, 90 west): one of four when cardinalOnly, else one of
     * eight.
     */
    public static BlockFace getDirection(int yaw, boolean cardinalOnly) {
        if (cardinalOnly) {
            return EIGHT_WAY[2 * Math.floorMod(Math.round(yaw / 90f), 4)];
        }
        return EIGHT_WAY[Math.floorMod(Math.round(yaw / 45f), 8)];
    }

    public static boolean isChunkLoaded(Chunk chunk) {
        return chunk.isLoaded();
    }
}
