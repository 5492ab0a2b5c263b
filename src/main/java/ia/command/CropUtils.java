package ia.command;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;

/**
 * Helpers for custom crops.
 */
public class CropUtils {
    /**
     * A crop standing on a removed block falls off with it, so the seed stored for it is dropped.
     */
    public static void onBlockRemoved(Block block) {
        // The crop would stand on top of the removed block.
        Block above = block.getRelative(BlockFace.UP);
        RegionCache region = CustomRegistry.getInstance().getRegionCache(above);
        // The data above is cleared only when a seed is stored there, so other data above is left
        // alone.
        if (region.getCropSeed(above) != null) {
            region.clearBlockData(above);
        }
    }

    /**
     * Whether the crop has grown to its last age.
     */
    public static boolean isMature(Block block) {
        // A block that has no age is never mature.
        return block.getBlockData() instanceof Ageable ageable && ageable.getAge() >= ageable.getMaximumAge();
    }

    public static void setAge(Block block, int age) {
        // The data is a copy, so the new age takes effect only when it is written back. A block
        // without an age is left unchanged.
        if (block.getBlockData() instanceof Ageable ageable) {
            ageable.setAge(age);
            block.setBlockData(ageable);
        }
    }
}
