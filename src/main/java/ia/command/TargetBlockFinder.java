package ia.command;

import org.bukkit.FluidCollisionMode;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Traces the block a player looks at, within a distance.
 */
public class TargetBlockFinder {
    private final Player player;
    private final double distance;
    private boolean includeFluids;
    private Block hitBlock;

    public TargetBlockFinder(Player player, double distance) {
        this.player = player;
        this.distance = distance;
    }

    public void setIncludeFluids(boolean includeFluids) {
        this.includeFluids = includeFluids;
    }

    public boolean trace(RayTraceTarget target) {
        hitBlock = player.getTargetBlockExact((int) distance, includeFluids ? FluidCollisionMode.ALWAYS : FluidCollisionMode.NEVER);
        return true;
    }

    public boolean hasHit() {
        return hitBlock != null;
    }

    public Block getHitBlock() {
        return hitBlock;
    }
}
