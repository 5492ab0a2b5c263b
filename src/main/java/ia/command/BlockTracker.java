package ia.command;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Chunk;
import org.bukkit.Location;

/**
 * The locations where custom blocks have been placed, so that their vanilla states can be checked
 * when their chunk loads again.
 */
public class BlockTracker {
    private static final int RADIUS = 5;
    private final Set<Location> locations = ConcurrentHashMap.newKeySet();

    public void update(Location location, boolean placed) {
        // Reduced to block coordinates with no yaw or pitch, so any point in a block gives the
        // same key.
        Location key = key(location);
        if (placed) {
            locations.add(key);
        } else {
            locations.remove(key);
        }
    }

    /**
     * The tracked locations in the cube of 5 blocks around the location.
     */
    public List<Location> getAround(Location location) {
        // Covers up to 11 × 11 × 11 blocks; worlds are compared by identity.
        return locations.stream().filter(l -> l.getWorld() == location.getWorld()
                && Math.abs(l.getBlockX() - location.getBlockX()) <= RADIUS
                && Math.abs(l.getBlockY() - location.getBlockY()) <= RADIUS
                && Math.abs(l.getBlockZ() - location.getBlockZ()) <= RADIUS).toList();
    }

    public List<Location> getInChunk(Chunk chunk) {
        // >> 4 rounds down, so block -1 falls in chunk -1, not 0.
        return locations.stream().filter(l -> l.getWorld() == chunk.getWorld()
                && l.getBlockX() >> 4 == chunk.getX() && l.getBlockZ() >> 4 == chunk.getZ()).toList();
    }

    private static Location key(Location location) {
        return new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }
}
