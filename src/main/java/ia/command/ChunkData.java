/*
 * Keeps one chunk's stored blocks in a concurrent map and lets callers get, set, test and remove
 * them by key. It also holds three palettes, for blocks, biomes and crop seeds, which stay null
 * until they are set.
 */
package ia.command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored blocks of one chunk, keyed "x.y.z" (x and z within the chunk), with its palettes.
 */
public class ChunkData {
    private Map<String, StoredBlock> blocks = new ConcurrentHashMap<>();
    private Palette blockPalette;
    private Palette biomePalette;
    private Palette cropSeedPalette;

    /**
     * Gives a chunk with no blocks and all three palettes null.
     */
    public static ChunkData create() {
        return new ChunkData();
    }

    public StoredBlock getBlock(String key) {
        return blocks.get(key);
    }

    /**
     * Setting a key that is already present replaces the earlier block.
     */
    public void setBlock(String key, StoredBlock block) {
        blocks.put(key, block);
    }

    public boolean hasBlock(String key) {
        return blocks.containsKey(key);
    }

    public void removeBlock(String key) {
        blocks.remove(key);
    }

    /**
     * Returns the live map, not a copy, so a change made through it changes this chunk.
     */
    public Map<String, StoredBlock> getBlocks() {
        return blocks;
    }

    public Palette getBlockPalette() {
        return blockPalette;
    }

    public void setBlockPalette(Palette blockPalette) {
        this.blockPalette = blockPalette;
    }

    public Palette getBiomePalette() {
        return biomePalette;
    }

    public void setBiomePalette(Palette biomePalette) {
        this.biomePalette = biomePalette;
    }

    public Palette getCropSeedPalette() {
        return cropSeedPalette;
    }

    public void setCropSeedPalette(Palette cropSeedPalette) {
        this.cropSeedPalette = cropSeedPalette;
    }
}
