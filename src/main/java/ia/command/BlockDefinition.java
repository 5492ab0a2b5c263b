package ia.command;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

/**
 * A custom item that carries a block: its type and the vanilla block state it shows as once placed.
 */
public class BlockDefinition extends CustomItem {
    public BlockType blockType;
    /**
     * Assigned after construction; the constructor leaves it null.
     */
    public BlockData placedData;

    public BlockDefinition(String namespace, String id, Material material, String displayName, BlockType blockType) {
        super(namespace, id, material, displayName);
        this.blockType = blockType;
    }

    /**
     * Sets the block to this definition's state and records the id in the region storage.
     */
    public boolean placeAt(Block block, boolean applyPhysics) {
        // placedData must be set first; the block changes before the id is stored.
        block.setBlockData(placedData, applyPhysics);
        CustomRegistry.getInstance().getRegionCache(block).setBlockName(block, getNamespacedID());
        // Returns true in every case.
        return true;
    }
}
