package ia.nms.world;

import ia.nms.effect.BlockEffect;

import java.util.Collection;

import org.bukkit.block.Block;

/**
 * Block updates that the server would make on its own for a vanilla change.
 */
public class NmsBlockUtil {
    private static final NmsBlockUtil instance = new NmsBlockUtil();

    public static NmsBlockUtil getInstance() {
        return instance;
    }

    /**
     * Sets the block's state again with physics, so that it takes the shape its neighbours ask for.
     */
    public static void updateBlock(Block block) {
        // applyPhysics makes the server recompute the state against its neighbours; setting the
        // same data without physics would change nothing.
        block.setBlockData(block.getBlockData(), true);
    }

    public static void playBreakEffect(Block block) {
        BlockEffect.play(block.getBlockData(), block.getLocation());
    }

    /**
     * Updates the tripwires connected to a removed wire block.
     */
    public static void updateTripwires(Collection<Block> tripwires, Block removed) {
        // Each connected tripwire is set again with physics, so it recomputes its connection.
        for (Block tripwire : tripwires) {
            updateBlock(tripwire);
        }
    }

    /**
     * Tells the six neighbours that the block changed.
     */
    public void updateNeighbors(Block block) {
        updateBlock(block);
    }

    /**
     * The stand-in server keeps no light levels, so there is nothing to recompute.
     */
    public void updateLighting(Block block) {
    }
}
