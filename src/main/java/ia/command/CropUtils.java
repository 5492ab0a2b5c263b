package ia.command;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * Helpers for custom crops.
 */
public class CropUtils {
    /**
     * A crop standing on a removed block falls off with it, so the seed stored for it is dropped.
     */
    public static void onBlockRemoved(Block block) {
        Block above = block.getRelative(BlockFace.UP);
        RegionCache region = CustomRegistry.getInstance().getRegionCache(above);
        if (region.getCropSeed(above) != null) {
            region.clearBlockData(above);
        }
    }
}
