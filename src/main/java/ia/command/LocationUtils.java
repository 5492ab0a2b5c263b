package ia.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

/**
 * Helpers about locations: drops, neighbours, text.
 */
public class LocationUtils {
    /**
     * Always visited in the order north, east, south, west.
     */
    private static final BlockFace[] SIDES = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};

    /**
     * Drops a copy of the stack at the location.
     */
    public static void dropItem(Location location, ItemStack item) {
        // The copy keeps the dropped entity's stack separate from the caller's stack.
        location.getWorld().dropItemNaturally(location, new ItemStack(item));
    }

    /**
     * The blocks beside the block, with the one above and below when vertical is set.
     */
    public static List<Block> getNeighbors(Block block, boolean includeSelf, boolean vertical) {
        List<Block> neighbors = new ArrayList<>();
        // List order: the block itself, then the four sides, then up and down. That gives 4 to 7
        // blocks.
        if (includeSelf) {
            neighbors.add(block);
        }
        for (BlockFace face : SIDES) {
            neighbors.add(block.getRelative(face));
        }
        if (vertical) {
            neighbors.add(block.getRelative(BlockFace.UP));
            neighbors.add(block.getRelative(BlockFace.DOWN));
        }
        return neighbors;
    }

    public static String getLocationString(Location location) {
        // Block coordinates, for example "world 10, 64, -3".
        return location.getWorld().getName() + " " + location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ();
    }
}
