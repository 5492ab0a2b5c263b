package ia.command;

import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.BoundingBox;

/**
 * Location helpers, and questions about blocks and the players around them.
 */
public class ChunkUtil {
    /**
     * Radius in blocks, compared squared below: 128 * 128 = 16384.
     */
    private static final double VIEW_DISTANCE = 128;
    private static final BlockFace[] EIGHT_WAY = {BlockFace.SOUTH, BlockFace.SOUTH_WEST, BlockFace.WEST, BlockFace.NORTH_WEST, BlockFace.NORTH, BlockFace.NORTH_EAST, BlockFace.EAST, BlockFace.SOUTH_EAST};

    /**
     * The direction a yaw faces (0 is south, 90 west): one of four when cardinalOnly, else one of
     * eight.
     */
    public static BlockFace getDirection(int yaw, boolean cardinalOnly) {
        if (cardinalOnly) {
            // Rounds to the nearest quarter turn and doubles it to reach the cardinal entries. Yaw
            // 100 rounds to 1 and gives index 2, WEST. floorMod keeps negative yaws in range: -90
            // gives -1, then 3, then index 6, EAST.
            return EIGHT_WAY[2 * Math.floorMod(Math.round(yaw / 90f), 4)];
        }
        // Rounds to the nearest eighth turn: yaw 200 / 45 = 4.44, which rounds to 4 and gives
        // NORTH. Yaw 360 wraps to 0, SOUTH.
        return EIGHT_WAY[Math.floorMod(Math.round(yaw / 45f), 8)];
    }

    /**
     * The players of the location's world close enough to see it.
     */
    public static List<Player> getNearbyPlayers(Location location) {
        // Comparing squared distances avoids a square root. Only the location's own world is
        // searched, because distanceSquared throws for locations in different worlds.
        return location.getWorld().getPlayers().stream()
                .filter(p -> p.getLocation().distanceSquared(location) <= VIEW_DISTANCE * VIEW_DISTANCE).toList();
    }

    /**
     * Asks the other plug-ins, through a fake place event, whether the player may build there.
     */
    public static boolean canBuild(Block block, Player player) {
        return EventRegistrar.callFakeEvent(new BlockPlaceEvent(block, block.getState(), block, player.getInventory().getItemInMainHand(), player, true, EquipmentSlot.HAND));
    }

    /**
     * Asks the other plug-ins, through a fake break event, whether the player may break the block.
     */
    public static boolean canBreak(Block block, Player player) {
        return EventRegistrar.callFakeEvent(new BlockBreakEvent(block, player));
    }

    /**
     * Whether the player's body (0.6 wide, 1.8 tall) overlaps the block.
     */
    public static boolean isInside(Player player, Block block) {
        Location at = player.getLocation();
        // The box is centred on the feet: 0.3 to each side and 1.8 up.
        BoundingBox body = new BoundingBox(at.getX() - 0.3, at.getY(), at.getZ() - 0.3, at.getX() + 0.3, at.getY() + 1.8, at.getZ() + 0.3);
        // A block fills the unit cube from its corner coordinates.
        return body.overlaps(new BoundingBox(block.getX(), block.getY(), block.getZ(), block.getX() + 1, block.getY() + 1, block.getZ() + 1));
    }

    public static boolean isChunkLoaded(Chunk chunk) {
        return chunk.isLoaded();
    }
}
