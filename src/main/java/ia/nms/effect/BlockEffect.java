/*
 * Spawns 30 block-crack particles of the given block data around the centre of the block at the
 * location.
 */
package ia.nms.effect;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.block.data.BlockData;

/**
 * The particles of a block breaking.
 */
public class BlockEffect {
    public static void play(BlockData data, Location location) {
        // The 0.5 offsets move from the block's corner to its centre; the spread is 0.25 per axis
        // and the speed 0.1.
        location.getWorld().spawnParticle(Particle.BLOCK_CRACK, location.clone().add(0.5, 0.5, 0.5), 30, 0.25, 0.25, 0.25, 0.1, data);
    }
}
