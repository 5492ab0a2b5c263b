/*
 * Finds what a player looks at: blocks through the server's exact ray trace, entities by stepping
 * along the eye direction. trace must run first; it stores the hit in hitBlock or hitEntity, which
 * the has and get methods then read. A later trace doesn't clear an earlier hit, so results of
 * both kinds can remain on one finder.
 */
package ia.command;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Traces the block or the entity a player looks at, within a distance.
 */
public class TargetBlockFinder {
    private static final double STEP = 0.1;
    private final Player player;
    private final double distance;
    private boolean includeFluids;
    private Block hitBlock;
    private Entity hitEntity;

    public TargetBlockFinder(Player player, double distance) {
        this.player = player;
        this.distance = distance;
    }

    public void setIncludeFluids(boolean includeFluids) {
        this.includeFluids = includeFluids;
    }

    /**
     * True when the ray hit something of the target kind.
     */
    public boolean trace(RayTraceTarget target) {
        if (target == RayTraceTarget.BLOCK) {
            // The distance is cut to whole blocks, so 4.9 traces 4.
            hitBlock = player.getTargetBlockExact((int) distance, includeFluids ? FluidCollisionMode.ALWAYS : FluidCollisionMode.NEVER);
            // The result is true whether or not a block was found; hasHit reports which.
            return true;
        }
        Location eye = player.getEyeLocation();
        Vector direction = eye.getDirection();
        // Each sample point is checked against every entity in the world, so the cost grows with
        // both the distance and the entity count.
        for (double travelled = 0; travelled <= distance; travelled += STEP) {
            Location point = eye.clone().add(direction.getX() * travelled, direction.getY() * travelled, direction.getZ() * travelled);
            for (Entity entity : player.getWorld().getEntities()) {
                Location feet = entity.getLocation();
                // A hit is a point within 0.5 blocks of the entity's feet on x and z and up to 2
                // blocks above them, a fixed box whatever the entity's size. Blocks along the way
                // don't stop the search.
                if (entity != player && Math.abs(feet.getX() - point.getX()) <= 0.5 && Math.abs(feet.getZ() - point.getZ()) <= 0.5
                        && point.getY() >= feet.getY() && point.getY() <= feet.getY() + 2) {
                    hitEntity = entity;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports only a block hit; entity hits are read through hasHitEntity.
     */
    public boolean hasHit() {
        return hitBlock != null;
    }

    public Block getHitBlock() {
        return hitBlock;
    }

    public boolean hasHitEntity() {
        return hitEntity != null;
    }

    public Entity getHitEntity() {
        return hitEntity;
    }
}
