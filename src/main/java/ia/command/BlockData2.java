package ia.command;

/**
 * One stored block: its palette id (0 when only tile data is kept) and its tile data.
 */
public class BlockData2 {
    private int blockId;
    private TileData tileData;

    public static BlockData2 create() {
        return new BlockData2();
    }

    public BlockData2 withBlockId(int blockId) {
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
