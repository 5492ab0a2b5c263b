package ia.nms.block;

import ia.command.ChunkUtil;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

/**
 * Changes blocks without a physics update, so that the neighbours keep their states.
 */
public class BlockHandler {
    private static final BlockHandler instance = new BlockHandler();

    public static BlockHandler getInstance() {
        return instance;
    }

    /**
     * Sends the block's data again to the players who can see it.
     */
    public static void refreshBlock(Block block, BlockData data) {
        // Only the clients are told; the block in the world is unchanged.
        for (Player player : ChunkUtil.getNearbyPlayers(block.getLocation())) {
            player.sendBlockChange(block.getLocation(), data);
        }
    }

    /**
     * Gives the block the default state of its material.
     */
    public void resetBlockData(Block block) {
        // False skips the physics update, so the neighbours keep their states.
        block.setBlockData(block.getType().createBlockData(), false);
    }

    public void setBlockData(Block block, BlockData data) {
        block.setBlockData(data, false);
    }

    public void setBlockType(Block block, Material material) {
        // setType also resets the block data to the material's default.
        block.setType(material, false);
    }

    /**
     * Turns the block to air.
     */
    public void clear(Block block) {
        block.setType(Material.AIR, false);
    }
}
