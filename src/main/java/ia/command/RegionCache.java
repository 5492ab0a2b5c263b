/*
 * Caches per-chunk custom block data for one region file of a world, and gives Block, Location and
 * Chunk level getters and setters over it. Each call turns its coordinates into a chunk key and a
 * block key inside that chunk. It then gets the ChunkData through loadChunk and reads or edits a
 * StoredBlock, its TileData, or one of the chunk's name palettes. Mutating methods raise the
 * shared dirty flag, and save writes cached chunks only while that flag is set. Region-wide and
 * per-chunk access times drive expiry, which trySaveAndUnload and removeExpiredChunks use to save
 * and drop idle data.
 */
package ia.command;

import ia.nms.nbt.NItem;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.io.FileUtils;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class RegionCache {

    /**
     * Idle time of 60 000 ms after which the region (isExpired) or a cached chunk (isChunkExpired)
     * counts as expired.
     */
    private static final long EXPIRY_MILLIS = 60 * 1000;
    public final World world;
    /**
     * Same value regionHash gives for this world and region, so it matches regionHashFromChunk or
     * regionHashOf for any chunk inside the region.
     */
    public final int hash;

    final int regionX; // chunkX >> 5
    final int regionZ; // chunkZ >> 5
    final String fileName;
    public final RegionFileStorage regionFile;
    /**
     * Write half of a fresh read-write lock. The read half is never taken, so this acts as one
     * exclusive reentrant lock around loads and saves.
     */
    private final Lock lock;
    /**
     * Region-wide timestamp set by touch at construction and on every loadChunk call, read by
     * isExpired.
     */
    private long lastAccess;
    /**
     * Last access time per chunk key, written by recordAccess and read by isChunkExpired; a key
     * with no entry is never treated as expired.
     */
    private final Map<String, Long> accessTimes = Collections.synchronizedMap(new HashMap<>());
    /**
     * Raised by the mutating methods and palette additions, and cleared by save just before
     * writing. It is set again if the write fails; atomic because threads share it.
     */
    final AtomicBoolean dirty = new AtomicBoolean();
    public final ChunkStorage chunkStorage;

    // init a cache for a region
    public RegionCache(File region, World world) throws IOException {
        this.world = world;
        this.lock = new ReentrantReadWriteLock().writeLock();
        fileName = region.getName();
        // The file name is split on dots and its second and third pieces are parsed as region
        // coordinates, e.g. "r.3.-2.mca" gives regionX 3 and regionZ -2. A name with too few
        // pieces, or with non-numeric ones, makes the constructor throw.
        String[] parts = fileName.split("\\.");
        regionX = Integer.parseInt(parts[1]);
        regionZ = Integer.parseInt(parts[2]);
        hash = regionHash(world, regionX, regionZ);
        try {
            lock.lock();
            // RegionFileStorage is built from the containing directory, while ChunkStorage gets
            // the region file itself.
            regionFile = new RegionFileStorage(region.getParentFile());
            regionFile.load();
            chunkStorage = new ChunkStorage(region);
        } finally {
            lock.unlock();
        }
        touch();
    }

    /**
     * Central loader behind every read and write path. It records the access and returns an
     * already cached ChunkData without locking; otherwise it loads under the lock. With
     * createIfAbsent, getOrCreate runs the factory only when nothing exists for the key. Without
     * it, read's result, possibly null, is returned unchanged, which is what hasChunk tests. An
     * EOFException or any other Throwable yields a fresh empty ChunkData, so load failures never
     * reach callers.
     */
    public ChunkData loadChunk(final int chunkX, final int chunkZ, boolean createIfAbsent) {
        final String key = chunkKey(chunkX, chunkZ);
        recordAccess(key);

        ChunkData cached = chunkStorage.getCached(key);
        if (cached != null) {
            return cached;
        }
        try {
            try {
                lock.lock();
                Stopwatch sw = new Stopwatch();
                if (createIfAbsent) {
                    // Stays true only when the factory lambda did not run, i.e. existing data was
                    // found, so the slow-load message covers real loads and not newly created
                    // chunks.
                    final AtomicBoolean noFile = new AtomicBoolean(true);
                    ChunkData chunkData = chunkStorage.getOrCreate(key, (k) -> {
                        noFile.set(false);
                        if (Config.debug) {
                            ConsoleLogger.info("Created chunk '" + chunkX + "," + chunkZ + "' " + describe());
                        }
                        return ChunkData.create();
                    });
                    if (noFile.get()) {
                        if (Config.debug) {
                            final long elapsed = sw.elapsed();
                            if (elapsed >= Config.slowThresholdMillis) {
                                ConsoleLogger.info("Loaded chunk '" + chunkX + "," + chunkZ + "' in " + elapsed + "ms | " + describe());
                            }
                        }
                    }
                    return chunkData;
                } else {
                    ChunkData chunkData;
                    try {
                        chunkData = chunkStorage.read(key);
                    } catch (EOFException ex) {
                        chunkData = ChunkData.create();
                        ConsoleLogger.warn("Empty chunk will be used to avoid problems for chunk " + key + " | " + describe());
                    }
                    if (chunkData != null) {
                        if (Config.debug) {
                            final long elapsed = sw.elapsed();
                            if (elapsed >= Config.slowThresholdMillis) {
                                ConsoleLogger.info("Loaded chunk '" + chunkX + "," + chunkZ + "' of '" + fileName + "' in " + elapsed + "ms | " + describe());
                            }
                        }
                    }
                    return chunkData;
                }
            } catch (Throwable ex) {
                ConsoleLogger.error("Failed to load chunk '" + chunkX + ", " + chunkZ
                        + "' | " + describe(), ex);
                ConsoleLogger.warn("Empty chunk will be used to avoid problems for chunk "
                        + key + " | " + describe());
                return ChunkData.create();
            }
        } finally {
            // Paired with lock.lock in the inner try; the early return of a cached chunk happens
            // before the outer try, so that path never reaches this unlock.
            lock.unlock();
        }
    }

    private ChunkData readChunk(int chunkX, int chunkZ) {
        return loadChunk(chunkX, chunkZ, false);
    }

    private ChunkData readChunk(final Chunk chunk) {
        return readChunk(chunk.getX(), chunk.getZ());
    }

    private ChunkData loadOrCreateChunk(final int chunkX, final int chunkZ) {
        return loadChunk(chunkX, chunkZ, true);
    }

    private ChunkData loadOrCreateChunk(final Chunk chunk) {
        return loadOrCreateChunk(chunk.getX(), chunk.getZ());
    }

    /**
     * True also when a read error was replaced by an empty chunk; false only when read returned
     * null.
     */
    public boolean hasChunk(int chunkX, int chunkZ) {
        return readChunk(chunkX, chunkZ) != null;
    }

    public boolean hasChunk(Chunk chunk) {
        return hasChunk(chunk.getX(), chunk.getZ());
    }

    /**
     * Null for an absent chunk or for a position with no stored block.
     */
    private StoredBlock getBlockData(Chunk chunk, int x, int y, int z) {
        ChunkData chunkData = readChunk(chunk);
        if (chunkData == null) {
            return null;
        }
        return chunkData.getBlock(blockKey(x, y, z));
    }

    private StoredBlock getBlockData(Location location) {
        return getBlockData(location.getChunk(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    private StoredBlock getBlockData(Block block) {
        return getBlockData(block.getChunk(), block.getX(), block.getY(), block.getZ());
    }

    /**
     * Returns the existing StoredBlock, or inserts one with block id 0, which the rest of the
     * class treats as no custom block, and marks the region dirty. The chunk is created first if
     * needed.
     */
    private StoredBlock getOrCreateBlockData(Chunk chunk, int x, int y, int z) {
        final String blockKey = blockKey(x, y, z);
        ChunkData chunkData = loadOrCreateChunk(chunk);
        StoredBlock existingBlockData = chunkData.getBlock(blockKey);
        if (existingBlockData != null) {
            return existingBlockData;
        }
        StoredBlock newBlockData = StoredBlock.create().withBlockId(0);
        dirty.set(true);
        chunkData.setBlock(blockKey, newBlockData);
        return newBlockData;
    }

    private StoredBlock getOrCreateBlockData(Block block) {
        return getOrCreateBlockData(block.getChunk(), block.getX(), block.getY(), block.getZ());
    }

    public boolean hasBlockData(Chunk chunk, int x, int y, int z) {
        ChunkData chunkData = readChunk(chunk);
        if (chunkData == null) {
            return false;
        }
        return chunkData.hasBlock(blockKey(x, y, z));
    }

    public boolean hasBlockData(Block block) {
        return hasBlockData(block.getChunk(), block.getX(), block.getY(), block.getZ());
    }

    private TileData getTileData(Block block) {
        StoredBlock blockData = getBlockData(block);
        if (blockData == null) {
            return null;
        }
        return blockData.getTileData();
    }

    /**
     * Builds on getOrCreateBlockData, so attaching tile data to an unknown block first adds a
     * stored block with id 0 and then a new TileData.
     */
    private TileData getOrCreateTileData(Block block) {
        StoredBlock blockData = getOrCreateBlockData(block);
        TileData td = blockData.getTileData();
        if (td != null) {
            return td;
        }
        TileData newTileData = TileData.create();
        dirty.set(true);
        blockData.setTileData(newTileData);
        return newTileData;
    }

    /**
     * Returns null when the block has no item data and an empty list when the data holds no items.
     * Otherwise it returns each encoded string decoded by NItem.deserialize, in stored order.
     */
    public List getItems(Block block) {
        List list = new ArrayList();
        ItemListData data = getItemData(block);
        if (data == null) {
            return null;
        }
        if (data.getItems() != null && data.getItems().size() > 0) {
            for (String encoded : data.getItems()) {
                list.add(NItem.deserialize(encoded));
            }
        }
        return list;
    }

    /**
     * Only the first stored item is decoded; the rest of the list is ignored.
     */
    public ItemStack getItem(Block block) {
        ItemListData data = getItemData(block);
        if (data == null) {
            return null;
        }
        if (data.getItems() != null && data.getItems().size() > 0) {
            return NItem.deserialize(data.getItems().get(0));
        }
        return null;
    }

    /**
     * Goes through block data, then tile data; either one missing yields null.
     */
    ItemListData getItemData(Block block) {
        if (getBlockData(block) == null) {
            return null;
        }
        TileData td = getTileData(block);
        if (td == null) {
            return null;
        }
        return td.getItemData();
    }

    /**
     * A flagged tile marks a liquid block: setLiquid sets the flag, and getLiquidName and
     * getLiquidNames read it.
     */
    public boolean hasLiquid(Block block) {
        if (getBlockData(block) == null) {
            return false;
        }
        TileData td = getTileData(block);
        if (td == null) {
            return false;
        }
        return td.isFlagged();
    }

    public boolean isCustomBlock(Block block) {
        return isCustomBlock(block.getLocation());
    }

    public boolean isCustomBlock(Location location) {
        StoredBlock blockData = getBlockData(location);
        if (blockData == null) {
            return false;
        }
        // Id 0 is the placeholder given to blocks that only carry tile data, so only positive
        // palette ids count as custom blocks.
        return blockData.getBlockId() > 0;
    }

    public String getBlockName(int x, int y, int z, Chunk chunk) {
        StoredBlock blockData = getBlockData(chunk, x, y, z);
        if (blockData == null) {
            return null;
        }
        // The block id indexes the chunk's block palette, e.g. id 3 returns the name that palette
        // maps 3 to, or null if the chunk has no block palette.
        int blockId = blockData.getBlockId();
        if (blockId == 0) {
            return null;
        }
        return lookupPaletteName(readChunk(chunk), blockId);
    }

    public String getBlockName(Block block) {
        return getBlockName(block.getX(), block.getY(), block.getZ(), block.getChunk());
    }

    public String getBlockName(Location loc) {
        return getBlockName(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), loc.getChunk());
    }
    // Palettes

    private String lookupPaletteName(ChunkData chunkData, PaletteType type, int paletteId) {
        // Picks one of the chunk's three palettes by type; an unrecognized type throws a
        // RuntimeException.
        Palette palette;
        if (type == PaletteType.BLOCKS) {
            palette = chunkData.getBlockPalette();
        } else if (type == PaletteType.BIOMES) {
            palette = chunkData.getBiomePalette();
        } else if (type == PaletteType.CROPS_SEEDS) {
            palette = chunkData.getCropSeedPalette();
        } else {
            throw new RuntimeException("Unknown palette! " + type);
        }
        // A chunk without that palette gives null rather than a new palette; only lookupPaletteId
        // creates palettes.
        if (palette != null) {
            return palette.getName(paletteId);
        }
        return null;
    }

    private String lookupPaletteName(ChunkData chunkData, int paletteId) {
        return lookupPaletteName(chunkData, PaletteType.BLOCKS, paletteId);
    }

    private int lookupPaletteId(ChunkData chunkData, String paletteName) {
        return lookupPaletteId(chunkData, PaletteType.BLOCKS, paletteName);
    }

    /**
     * Finds the id already mapped to paletteName, or allocates one and records it. A new id is one
     * above the current maximum but at least 1, e.g. a palette whose highest id is 4 gets 5. A
     * chunk with no palette of this type gets a fresh palette with id 1, which addPaletteEntry
     * installs in the chunk. Any allocation marks the region dirty.
     */
    private int lookupPaletteId(ChunkData chunkData, PaletteType type, String paletteName) {
        Palette palette;
        if (type == PaletteType.BLOCKS) {
            palette = chunkData.getBlockPalette();
        } else if (type == PaletteType.BIOMES) {
            palette = chunkData.getBiomePalette();
        } else if (type == PaletteType.CROPS_SEEDS) {
            palette = chunkData.getCropSeedPalette();
        } else {
            throw new RuntimeException("Unknown palette! " + type);
        }
        Integer paletteId;
        if (palette != null) {
            // The getKey result is only a starting value; the loop below replaces it with the
            // first entry whose name matches, and if neither finds the name, paletteId stays null.
            paletteId = (Integer) CollectionUtils.getKey(palette.getEntries(), paletteName);
            for (Map.Entry<Integer, String> p : palette.getEntries().entrySet()) {
                if (p.getValue().equals(paletteName)) {
                    paletteId = p.getKey();
                    break;
                }
            }
            if (paletteId == null) {
                // 0 is reserved for placeholder values.
                paletteId = Math.max(1, palette.getMaxId() + 1);
                // The palette is already held by the chunk, so null is passed and only the entry
                // is added.
                addPaletteEntry(type, palette, paletteId, paletteName, null);
            }
        } else {
            paletteId = 1;
            addPaletteEntry(type, Palette.create(), paletteId, paletteName, chunkData);
        }
        return paletteId;
    }

    /**
     * Marks dirty and puts the entry; chunkData is non-null only for a newly created palette,
     * which then has to be stored in the chunk's slot for its type.
     */
    private void addPaletteEntry(PaletteType type, Palette palette, Integer paletteId, String paletteName, ChunkData chunkData) {
        dirty.set(true);
        palette.put(paletteId, paletteName);
        if (chunkData != null) {
            if (type == PaletteType.BLOCKS) {
                chunkData.setBlockPalette(palette);
            } else if (type == PaletteType.BIOMES) {
                chunkData.setBiomePalette(palette);
            } else if (type == PaletteType.CROPS_SEEDS) {
                chunkData.setCropSeedPalette(palette);
            } else {
                throw new RuntimeException("Unknown palette! " + type);
            }
        }
    }

    public String getTileName(Block block) {
        TileData td = getTileData(block);
        if (td == null) {
            return null;
        }
        return td.getName();
    }

    /**
     * Creates block and tile data as needed, so naming a tile on an unknown block also registers a
     * stored block with id 0.
     */
    public void setTileName(Block block, String newTileName) {
        dirty.set(true);
        getOrCreateTileData(block).setName(newTileName);
    }

    public String getCropSeed(Block block) {
        TileData td = getTileData(block);
        if (td == null) {
            return null;
        }
        // Crop seed ids live in the separate crop-seed palette, and 0 means no seed is set.
        int blockId = td.getCropSeedId();
        if (blockId == 0) {
            return null;
        }
        // Shifting block coordinates right by 4 gives chunk coordinates, e.g. x = -1 gives chunk
        // -1 and x = 37 gives chunk 2.
        ChunkData chunkData = readChunk(block.getX() >> 4, block.getZ() >> 4);
        if (chunkData == null) {
            return null;
        }
        return lookupPaletteName(chunkData, PaletteType.CROPS_SEEDS, blockId);
    }

    /**
     * Registers blockName in the chunk's crop-seed palette, creating the chunk or palette if
     * needed, and stores the resulting id on the block's tile data.
     */
    public void setCropSeed(Block block, String blockName) {
        dirty.set(true);
        ChunkData chunkData = loadOrCreateChunk(block.getX() >> 4, block.getZ() >> 4);
        int paletteId = lookupPaletteId(chunkData, PaletteType.CROPS_SEEDS, blockName);
        getOrCreateTileData(block).setCropSeedId(paletteId);
    }

    public String getLiquidName(Block block) {
        TileData td = getTileData(block);
        if (td == null) {
            return null;
        }
        if (!td.isFlagged()) {
            return null;
        }
        // The liquid's name is the block palette name of the stored block, which setLiquid writes
        // through setBlockName.
        return getBlockName(block);
    }

    /**
     * Writes the liquid's name as the block's palette entry, then flags its tile data so the
     * liquid getters recognize it.
     */
    public void setLiquid(Block block, String blockName) {
        setBlockName(block, blockName);
        getOrCreateTileData(block).setFlagged(true);
    }

    /**
     * Collects the palette name of each flagged stored block with a non-zero id. Names repeat when
     * several blocks hold the same liquid, and an absent chunk yields an empty list.
     */
    public List getLiquidNames(Chunk chunk) {
        List list = new ArrayList();
        if (!hasChunk(chunk)) {
            return list;
        }
        // Second load of the chunk after hasChunk; loadChunk returns the cached copy when one is
        // held.
        ChunkData chunkData = readChunk(chunk);
        if (chunkData == null) {
            return list;
        }
        for (Map.Entry<String, StoredBlock> e : chunkData.getBlocks().entrySet()) {
            TileData td = e.getValue().getTileData();
            if (td != null && td.isFlagged()) {
                int blockId = e.getValue().getBlockId();
                if (blockId != 0) {
                    list.add(lookupPaletteName(chunkData, blockId));
                }
            }
        }
        return list;
    }

    public String getTileBlockName(Block block) {
        TileData td = getTileData(block);
        if (td == null) {
            return null;
        }
        // This is the tile's own block id, separate from the StoredBlock's id, but it is resolved
        // against the same block palette.
        int blockId = td.getBlockId();
        if (blockId == 0) {
            return null;
        }
        ChunkData chunkData = readChunk(block.getX() >> 4, block.getZ() >> 4);
        if (chunkData == null) {
            return null;
        }
        return lookupPaletteName(chunkData, blockId);
    }

    public void setTileBlockName(Block block, String blockName) {
        dirty.set(true);
        ChunkData chunkData = loadOrCreateChunk(block.getX() >> 4, block.getZ() >> 4);
        int paletteId = lookupPaletteId(chunkData, blockName);
        getOrCreateTileData(block).setBlockId(paletteId);
    }

    /**
     * Null when no tile data exists; otherwise the stored int narrowed to a byte, e.g. 300 becomes
     * 44.
     */
    public Byte getDataValue(Block block) {
        TileData td = getTileData(block);
        if (td == null) {
            return null;
        }
        return (byte) td.getData();
    }

    /**
     * Like the method above, but falls back to the given default instead of null.
     */
    public byte getDataValue(Block block, byte data) {
        TileData td = getTileData(block);
        if (td == null) {
            return data;
        }
        return (byte) td.getData();
    }

    public void setDataValue(Block block, int value) {
        dirty.set(true);
        getOrCreateTileData(block).setData(value);
    }

    public Integer getExtraValue(Block block) {
        TileData td = getTileData(block);
        if (td == null) {
            return null;
        }
        return td.getExtra();
    }

    public void setExtraValue(Block block, int value) {
        dirty.set(true);
        getOrCreateTileData(block).setExtra(value);
    }

    public boolean isMarked(Block block) {
        TileData td = getTileData(block);
        if (td == null) {
            return false;
        }
        return td.isMarked();
    }

    /**
     * Creates block and tile data if missing, even when clearing the mark.
     */
    public void setMarked(Block block, boolean set) {
        dirty.set(true);
        getOrCreateTileData(block).setMarked(set);
    }

    /**
     * Resolves blockName to an id in the chunk's block palette, creating the chunk and palette as
     * needed. It then stores the block with that id, starting from its existing StoredBlock if
     * any, otherwise from a new one.
     */
    public void setBlockByName(int chunkX, int chunkZ, int x, int y, int z, String blockName) {
        dirty.set(true);
        ChunkData chunkData = loadOrCreateChunk(chunkX, chunkZ);
        int paletteId = lookupPaletteId(chunkData, blockName);
        StoredBlock blockData = chunkData.getBlock(blockKey(x, y, z));
        chunkData.setBlock(blockKey(x, y, z), (blockData != null ? blockData : StoredBlock.create()).withBlockId(paletteId));
    }

    public void setBlockName(Chunk chunk, int x, int y, int z, String blockName) {
        setBlockByName(chunk.getX(), chunk.getZ(), x, y, z, blockName);
    }

    public void setBlockName(Block block, String blockName) {
        setBlockName(block.getChunk(), block.getX(), block.getY(), block.getZ(), blockName);
    }

    public void setBlockName(Location location, String blockName) {
        setBlockName(location.getChunk(), location.getBlockX(), location.getBlockY(), location.getBlockZ(), blockName);
    }

    /**
     * Does nothing when read finds no chunk. Otherwise it drops the whole stored block, tile data
     * included, and marks dirty even if nothing was stored at that key.
     */
    public void clearBlockData(Chunk chunk, int x, int y, int z) {
        ChunkData chunkData = readChunk(chunk);
        if (chunkData == null) {
            return;
        }
        dirty.set(true);
        chunkData.removeBlock(blockKey(x, y, z));
    }

    public void clearBlockData(Block block) {
        clearBlockData(block.getChunk(), block.getX(), block.getY(), block.getZ());
    }

    /**
     * Replaces any previous item list. Each element is cast to ItemStack and encoded by
     * NItem.serialize, so a non-ItemStack element throws ClassCastException before the tile is
     * touched.
     */
    public void setItems(Block block, List list) {
        dirty.set(true);
        ItemListData data = ItemListData.create();
        data.setItems(new ArrayList());
        for (int i = 0; i < list.size(); i++) {
            data.getItems().add(NItem.serialize((ItemStack) list.get(i)));
        }
        getOrCreateTileData(block).setItemData(data);
    }

    /**
     * Stores a one-element list, which getItem reads back.
     */
    public void setItem(Block block, ItemStack item) {
        dirty.set(true);
        ItemListData data = ItemListData.create();
        data.setItems(new ArrayList());
        data.getItems().add(NItem.serialize(item));
        getOrCreateTileData(block).setItemData(data);
    }

    /**
     * Only existing tile data is updated and marked dirty; a block without it is left alone.
     */
    public void updateTile(Block block) {
        StoredBlock blockData = getBlockData(block);
        if (blockData == null) {
            return;
        }
        TileData tileData = blockData.getTileData();
        if (tileData == null) {
            return;
        }
        dirty.set(true);
        tileData.update();
    }

    public static String chunkKey(Chunk chunk) {
        return chunkKey(chunk.getX(), chunk.getZ());
    }

    /**
     * Gives a key such as "3.-2". parseChunkKey splits it back on the dot, which works for
     * negatives because the minus sign stays with its number.
     */
    public static String chunkKey(int chunkX, int chunkZ) {
        return chunkX + "." + chunkZ;
    }

    /**
     * Only the low four bits of x and z are kept, giving coordinates within the chunk, while y
     * stays absolute. For example, x = -1 becomes 15 and x = 37 becomes 5, so block (37, 64, -1)
     * has key "5.64.15".
     */
    private static String blockKey(int blockX, int blockY, int blockZ) {
        return (blockX & 0xf) + "." + blockY + "." + (blockZ & 0xf);
    }

    /**
     * Combines the world and region coordinates in a 31-based hash; different regions can still
     * collide on the same int.
     */
    public static int regionHash(World world, int regionX, int regionZ) {
        int i = 1;
        i = 31 * i + world.hashCode();
        i = 31 * i + regionX;
        i = 31 * i + regionZ;
        return i;
    }

    /**
     * Shifting chunk coordinates right by 5 gives region coordinates (32 chunks per region), e.g.
     * chunk (100, -1) falls in region (3, -1), so this equals regionHash for that region.
     */
    public static int regionHashFromChunk(World world, int chunkX, int chunkZ) {
        int i = 1;
        i = 31 * i + world.hashCode();
        i = 31 * i + (chunkX >> 5);
        i = 31 * i + (chunkZ >> 5);
        return i;
    }

    public static int regionHashOf(Chunk chunk) {
        return regionHashFromChunk(chunk.getWorld(), chunk.getX(), chunk.getZ());
    }

    /**
     * Calls save(true) directly on the calling thread; running it on another thread is up to the
     * caller.
     */
    public void saveAsync() {
        save(true);
    }

    /**
     * Saves the region storage, then writes cached chunks only if something changed. With no
     * cached chunks it returns right after the region storage save, and when clean it only empties
     * the chunk cache. keepStorage is passed as both ChunkStorage.save flags. Only an IOException
     * is caught and restores the dirty flag; other exceptions propagate, with the lock still
     * released.
     */
    public void save(boolean keepStorage) {
        try {
            lock.lock();
            if (regionFile != null) {
                regionFile.save();
            }
            if (chunkStorage.chunks.size() == 0) {
                return;
            }
            if (!dirty.get()) {
                // No changes so no point in saving, nothing to write.
                chunkStorage.chunks.clear();
                return;
            }
            // Cleared before writing, so changes made during the write mark the region dirty
            // again; a failed write marks it dirty again too.
            dirty.set(false);
            Stopwatch sw = new Stopwatch();
            if (Config.debug && Config.slowThresholdMillis == 0) {
                ConsoleLogger.info("Async saving region " + describe());
            }
            // Counted before the write so the log reports how many chunks were written.
            final int chunksCount = chunkStorage.chunks.size();
            chunkStorage.save(keepStorage, keepStorage);
            if (Config.debug) {
                final long elapsed = sw.elapsed();
                if (elapsed >= Config.slowThresholdMillis) {
                    ConsoleLogger.info("Saved " + chunksCount + " chunks of " + fileName
                            + " region in " + elapsed + "ms | " + describe());
                }
            }
        } catch (IOException ex) {
            dirty.set(true);
            ConsoleLogger.error("Failed to save region '" + regionX + "," + regionZ
                    + "' | " + describe(), ex);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns how many cached chunks were found expired and dropped. The first expired chunk
     * triggers a single save(false) of the whole region, and later ones rely on it. Each dropped
     * chunk leaves both the map and ChunkStorage.
     */
    public int removeExpiredChunks() {
        int expiredChunkCount = 0;
        boolean regionSaved = false;
        Iterator<Map.Entry<String, ChunkData>> it = chunkStorage.chunks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ChunkData> entry = it.next();
            String key = entry.getKey();
            if (isChunkExpired(key)) {
                expiredChunkCount++;
                if (!regionSaved) {
                    if (Config.debug) {
                        ConsoleLogger.info(ChatColor.AQUA + key
                                + " is expired, so I save the whole region " + describe());
                    }
                    save(false);
                    regionSaved = true;
                    // A failed save leaves the region dirty, and its chunks stay for the next one.
                    if (dirty.get()) {
                        // Reports 0 even though an expired chunk was found; the dirty check also
                        // catches changes made while the save ran.
                        return 0;
                    }
                }
                // Using an Iterator to remove safely
                it.remove();
                removeChunkKey(key);
                if (Config.debug) {
                    ConsoleLogger.info(ChatColor.GREEN + "---- " + key
                            + " is expired, removed it from cache " + describe());
                }
            }
        }
        return expiredChunkCount;
    }

    /**
     * SAVED means the whole region has gone idle and is saved; SAVED_CHUNK means only expired
     * chunks were written and dropped, or the region's save failed and it stays.
     */
    public SaveResult trySaveAndUnload() {
        // A clean region skips writing chunks here, but save still empties its chunk cache.
        if (isExpired()) {
            save(true);
            if (Config.debug) {
                ConsoleLogger.info("Unloaded and saved region " + describe());
            }
            return dirty.get() ? SaveResult.SAVED_CHUNK : SaveResult.SAVED;
        } else {
            // This branch always reports SAVED_CHUNK, even when no chunk had expired.
            int expiredChunkCount = removeExpiredChunks();
            if (expiredChunkCount > 0) {
                if (Config.debug) {
                    ConsoleLogger.info("Saved region (" + expiredChunkCount + " chunks) " + describe());
                }
            }
            return SaveResult.SAVED_CHUNK;
        }
    }

    /**
     * Inverse of chunkKey; a key without two numeric parts throws.
     */
    private int[] parseChunkKey(String key) {
        String[] coords = key.split("\\.");
        return new int[]{Integer.parseInt(coords[0]), Integer.parseInt(coords[1])};
    }

    public void removeChunk(Chunk chunk) {
        removeChunkKey(chunkKey(chunk));
    }

    /**
     * Drops the chunk from ChunkStorage; the access time recorded for the key is kept.
     */
    public void removeChunkKey(String key) {
        chunkStorage.unload(key);
    }

    /**
     * Strips the world folder's absolute path from the storage file's path, leaving the world name
     * and a relative location for log messages.
     */
    public String describe() {
        return world.getName() + " -> "
                + chunkStorage.file.getAbsolutePath()
                        .replace(world.getWorldFolder().getAbsolutePath(), "");
    }

    public int chunkCount() {
        return chunkStorage.chunks.size();
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Human-readable size of the storage file via Commons IO, e.g. 2048 bytes is shown as "2 KB".
     */
    public String getFileSize() {
        return FileUtils.byteCountToDisplaySize(chunkStorage.file.length());
    }

    public void flushStorage() {
        chunkStorage.flush();
    }

    /**
     * True once more than 60 s have passed since the last touch, i.e. since construction or the
     * last loadChunk.
     */
    public boolean isExpired() {
        return (System.currentTimeMillis() - lastAccess) > EXPIRY_MILLIS;
    }

    void touch() {
        lastAccess = System.currentTimeMillis();
    }

    /**
     * A chunk expires only when its recorded access is at least 60 s old and the world no longer
     * has it loaded. For example, a last access 61 s ago with the chunk still loaded gives false.
     */
    public boolean isChunkExpired(String chunkKey) {
        Long lastAccessTime = accessTimes.get(chunkKey);
        if (lastAccessTime == null) {
            return false; // Chunk might not be accessed, no need to act
        }
        if (System.currentTimeMillis() - lastAccessTime < EXPIRY_MILLIS) {
            return false;
        }
        int[] chunkCoords = parseChunkKey(chunkKey);
        return !world.isChunkLoaded(chunkCoords[0], chunkCoords[1]);
    }

    /**
     * Updates both the region-wide and the per-chunk timestamp, so any chunk access also keeps the
     * whole region from expiring.
     */
    void recordAccess(String chunkKey) {
        touch();
        accessTimes.put(chunkKey, System.currentTimeMillis());
    }
}
