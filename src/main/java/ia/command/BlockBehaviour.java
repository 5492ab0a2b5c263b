package ia.command;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * What a placed custom block does when something breaks it or a player picks it.
 */
public class BlockBehaviour {
    private final SpawnEntry entry;

    public BlockBehaviour(SpawnEntry entry) {
        this.entry = entry;
    }

    /**
     * Drops the item (unless noDrop), turns the block to air and forgets it.
     */
    public void breakBlock(Block block) {
        if (!entry.noDrop) {
            // Dropped at the block's location before the block is cleared.
            LocationUtils.dropItem(block.getLocation(), entry);
        }
        CustomRegistry.getInstance().getRegionCache(block).clearBlockData(block);
        // Physics off, so neighbouring blocks get no update from this change.
        block.setType(Material.AIR, false);
        entry.settings.onRemoved(block.getLocation());
    }

    /**
     * Whether the pick-block stack of this material belongs to this block's vanilla state.
     */
    public boolean acceptsMaterial(Material material) {
        // With no placed state, no material matches.
        return entry.placedData != null && entry.placedData.getMaterial() == material;
    }
}
