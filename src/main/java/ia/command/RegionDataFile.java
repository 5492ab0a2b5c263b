/*
 * Indexes and reaches per-block NBT data for one region file. The file's top-level keys are chunk
 * keys "cx_cz", each naming a compound whose keys are block keys "x_y_z". The constructor reads
 * the region coordinates from the file name, then scans every stored block key into blockKeys, a
 * set of packed longs that answers hasBlock, hasBlockAt and hasLocation without walking the
 * compounds. Subclasses that add or remove block compounds must update that set too, as
 * CustomBlockStore does.
 */
package ia.command;

import ia.nms.nbt.NCompound;
import ia.nms.nbt.NFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public abstract class RegionDataFile extends NFile {

    long loadTime;
    String path;
    /**
     * -1 means not yet computed. A region whose hash really is -1 is recomputed on each call and
     * gives the same value each time.
     */
    int cachedHash = -1;
    public final int regionX, regionZ;

    World world;
    /**
     * A raw set of Long values from packCoords, and the only thing the shallow contains checks
     * consult. It must stay in step with the chunk compounds. The synchronized wrapper guards
     * single add, remove and contains calls made from several threads.
     */
    Set blockKeys = Collections.synchronizedSet(new HashSet());

    public RegionDataFile(File data, World w) throws FileNotFoundException {
        super(data);
        this.path = data.getPath();
        loadTime = System.currentTimeMillis();

        world = w;
        // file names look like "r.<x>.<z>.nbt"
        String[] xz = data.getName()
            .replace("r.", "").replace(".nbt", "")
            .split("\\.");

        // For "r.-2.3.nbt" the replaces leave "-2.3", and splitting on a literal dot gives ["-2",
        // "3"], so regionX = -2 and regionZ = 3. A name of any other shape throws from parseInt or
        // the array index.
        regionX = Integer.parseInt(xz[0]);
        regionZ = Integer.parseInt(xz[1]);
        loadBlockKeys();
    }

    public String getPath() {
        return path;
    }

    /**
     * x and z are chunk coordinates: >> 5 groups 32 chunks into a region, so chunk -1 maps to
     * region -1 and chunk 33 to region 1. The formula matches computeHash and chunkRegionHash, so
     * all three agree for the same world and region.
     */
    public static int regionHash(World w, int x, int z) {
        int result = 1;
        result = 31 * result + (w.hashCode());
        result = 31 * result + (Integer.hashCode(x >> 5));
        result = 31 * result + (Integer.hashCode(z >> 5));
        return result;
    }

    public static int chunkRegionHash(Chunk c) {
        int result = 1;
        result = 31 * result + (c.getWorld().hashCode());

        result = 31 * result + (Integer.hashCode(c.getX() >> 5));
        result = 31 * result + (Integer.hashCode(c.getZ() >> 5));
        return result;
    }

    public int computeHash() {
        if (cachedHash != -1) {
            return cachedHash;
        }

        int result = 1;
        result = 31 * result + (world.hashCode());
        result = 31 * result + (Integer.hashCode(regionX));
        result = 31 * result + (Integer.hashCode(regionZ));
        cachedHash = result;
        return result;
    }

    /**
     * Each block key is split on "_" into x, y and z and then packed. A key not of that form
     * throws and aborts construction.
     */
    private void loadBlockKeys() {
        for (String rk : getRegionKeys()) {
            for (String ck : getCompound(rk).getKeys()) {
                String[] split = ck.split("_");
                blockKeys.add(packCoords(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));
            }
        }
    }

    public Set<String> getRegionKeys() {
        return getKeys();
    }

    public NCompound getCompound(String key) {
        return findCompound(key);
    }

    public static String chunkKey(Chunk chunk) {
        return String.valueOf(chunk.getX()).concat("_").concat(String.valueOf(chunk.getZ()));
    }

    public static String blockKey(int x, int y, int z) {
        return String.valueOf(x).concat("_")
            .concat(String.valueOf(y)).concat("_")
            .concat(String.valueOf(z));
    }

    public static String blockKeyOf(Block block) {
        return blockKey(block.getX(), block.getY(), block.getZ());
    }

    public static String locationKey(Location loc) {
        return blockKey(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
    }

    public static Location parseLocation(World w, String content) {
        String[] xyz = content.split("_");
        return new Location(w, Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
    }

    public static int[] parseCoords(String content) {
        String[] xyz = content.split("_");
        return new int[]{Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])};
    }

    // y in the top 12 bits, x and z in 26 bits each
    public static long packCoords(int x, int y, int z) {
        long blockKey = 0L;
        // y keeps its low 12 bits, distinct across -2048 to 2047, more than any world's height.
        blockKey |= (long) y << 52;
        // x and z are masked to 26 bits, giving distinct values across ±33 million, beyond the
        // world border. Negative values keep their two's-complement form within that field, so -1
        // becomes 0x3FFFFFF.
        blockKey |= ((long) x & 0x3FFFFFFL) << 26;
        blockKey |= (long) z & 0x3FFFFFFL;
        // Distinct coordinates within those ranges give distinct longs, so a packed value can
        // stand in for the "x_y_z" string in blockKeys.
        return blockKey;
    }

    public static long packBlock(Block block) {
        return packCoords(block.getX(), block.getY(), block.getZ());
    }

    public static long packLocation(Location location) {
        return packCoords(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }


    public boolean hasChunkData(Chunk c) {
        return hasKey(chunkKey(c));
    }

    private boolean containsCoords(int x, int y, int z) {
        return blockKeys.contains(packCoords(x, y, z));
    }

    private boolean containsBlock(Block block) {
        return blockKeys.contains(packBlock(block));
    }

    private boolean containsLocation(Location location) {
        return blockKeys.contains(packLocation(location));
    }


    public boolean hasBlockAt(int x, int y, int z) {
        return containsCoords(x, y, z);
    }

    public boolean hasBlock(Block block) {
        return containsBlock(block);
    }

    public boolean hasLocation(Location loc) {
        return containsLocation(loc);
    }

    /**
     * With deep false, only the index is consulted. With deep true, the chunk compound's presence
     * is checked first, so the non-creating getChunkData call below finds a compound before hasKey
     * is called on it.
     */
    public boolean checkLocation(Location loc, boolean deep) {
        if (!deep) {
            return containsLocation(loc);
        }
        if (deep) {
            if (!hasKey(chunkKey(loc.getChunk()))) {
                return false;
            }
        }
        return getChunkData(loc.getChunk(), false).hasKey(locationKey(loc));
    }

    public boolean checkBlock(Block block, boolean deep) {
        if (!deep) {
            return containsBlock(block);
        }
        if (deep) {
            if (!hasKey(chunkKey(block.getChunk()))) {
                return false;
            }
        }
        return getChunkData(block.getChunk(), false).hasKey(blockKeyOf(block));
    }

    public NCompound getChunkData(Chunk chunk) {
        return getChunkData(chunk, true);
    }

    /**
     * With create true, a missing chunk compound is added, so even a plain getChunkData read can
     * leave an empty chunk entry in the file. Pass false to look a chunk up without adding
     * anything.
     */
    public NCompound getChunkData(Chunk chunk, boolean create) {
        if (create) {
            return getOrCreateCompound(chunkKey(chunk));
        }
        return findCompound(chunkKey(chunk));
    }

    public void removeChunkData(Chunk c) {
        removeKey(chunkKey(c));
    }

    public World getWorld() {
        return world;
    }

    /**
     * True once more than 30000 ms (30 seconds) have passed since construction.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - loadTime > 30000;
    }

}
