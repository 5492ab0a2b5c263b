package ia.command;

/**
 * One stored block: its palette id (0 when only tile data is kept) and its tile data.
 */
public class StoredBlock {
    /**
     * Stays 0 until withBlockId; tileData stays null until set.
     */
    private int blockId;
    private TileData tileData;

    public static StoredBlock create() {
        return new StoredBlock();
    }

    /**
     * Changes this instance and returns it, for chaining.
     */
    public StoredBlock withBlockId(int blockId) {
        this.blockId = blockId;
        return this;
    }

    public int getBlockId() {
        return blockId;
    }

    public TileData getTileData() {
        return tileData;
    }

    public void setTileData(TileData tileData) {
        this.tileData = tileData;
    }
}
