/*
 * Mutable holder of per-block values, filled through setters after create; no method here checks
 * the fields or relates them to each other. Every field starts at its Java default: null
 * references, zero numbers and false flags.
 */
package ia.command;

/**
 * The extra values stored for one block beside its id.
 */
public class TileData {
    private ItemListData itemData;
    private String name;
    private int cropSeedId;
    private boolean flagged;
    private int blockId;
    private int data;
    /**
     * Boxed, so null means no extra value was ever set; setExtra takes an int, so once set the
     * field can't go back to null.
     */
    private Integer extra;
    private boolean marked;
    private long updated;

    public static TileData create() {
        return new TileData();
    }

    public ItemListData getItemData() {
        return itemData;
    }

    public void setItemData(ItemListData itemData) {
        this.itemData = itemData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCropSeedId() {
        return cropSeedId;
    }

    public void setCropSeedId(int cropSeedId) {
        this.cropSeedId = cropSeedId;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getBlockId() {
        return blockId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    /**
     * Null until setExtra is called; unboxing that null into an int would throw.
     */
    public Integer getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Records that the tile changed now.
     */
    public void update() {
        // Wall-clock epoch milliseconds, so the value follows changes to the system clock.
        updated = System.currentTimeMillis();
    }
}
