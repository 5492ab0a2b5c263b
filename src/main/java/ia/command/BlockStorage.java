package ia.command;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.World;

/**
 * The region caches in use, one per region file of a world, opened on first access.
 */
public class BlockStorage {
    public static final String FOLDER = "custom_blocks";
    final Map<Integer, RegionCache> regions = new ConcurrentHashMap<>();

    /**
     * The region file for region coordinates regionX, regionZ of the world.
     */
    public File getRegionFile(World world, int regionX, int regionZ) {
        return new File(new File(world.getWorldFolder(), FOLDER), "r." + regionX + "." + regionZ + ".json");
    }

    public RegionCache getRegionCache(World world, int chunkX, int chunkZ) {
        return regions.computeIfAbsent(RegionCache.regionHashFromChunk(world, chunkX, chunkZ), hash -> {
            // Old data is converted first; the JSON file is opened only when there is none.
            RegionCache converted = OldRegionConverter.convertIfOld(world, chunkX, chunkZ);
            if (converted != null) {
                return converted;
            }
            try {
                // 32 chunks per region: chunk 33 is in region 1, chunk -1 in region -1.
                return new RegionCache(getRegionFile(world, chunkX >> 5, chunkZ >> 5), world);
            } catch (IOException e) {
                ConsoleLogger.error("Failed to open the block region of chunk " + chunkX + "," + chunkZ, e);
                // A null result stores nothing in the map, so the next access tries again.
                return null;
            }
        });
    }
}
