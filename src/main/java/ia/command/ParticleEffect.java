/*
 * Describes one particle burst tied to a locator bone and spawns it for players. The particle name
 * is resolved once in the constructor; if it is unknown, a warning is logged and every spawn
 * method then does nothing.
 */
package ia.command;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class ParticleEffect extends AnimationEffect {

    public Bone locator;
    public Particle particle;
    public float speed;
    public int count;
    float deltaX;
    float deltaY;
    float deltaZ;

    public ParticleEffect(Bone locator, String particle, float speed, int count, float deltaX, float deltaY, float deltaZ) {
        this.locator = locator;
        this.particle = ia.nms.NmsManager.instance.getParticleResolver().fromName(particle);
        if (this.particle == null) {
            ConsoleLogger.warn("Unknown particle '" + particle + "' for locator " + locator.getNamespacedID());
        }
        this.speed = speed;
        this.count = count;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.deltaZ = deltaZ;
    }

    @Override
    public void play(Location loc) {
        if (this.particle == null) {
            return;
        }
        final World world = loc.getWorld();
        for (Player p : world.getPlayers()) {
            if (loc.distance(p.getLocation()) < 32) {
                p.spawnParticle(particle, loc, count, deltaX, deltaY, deltaZ, speed);
            }
        }
    }

    /**
     * Uses the same 32-block check around loc, but the particles appear at the given coordinates.
     */
    public void spawnAt(Location loc, double x, double y, double z) {
        if (this.particle == null) {
            return;
        }
        final World world = loc.getWorld();
        for (Player p : world.getPlayers()) {
            if (loc.distance(p.getLocation()) < 32) {
                p.spawnParticle(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed);
            }
        }
    }

    /**
     * Sends the burst to one player only, with no distance check.
     */
    public void spawnFor(Player player, double x, double y, double z) {
        if (this.particle == null) {
            return;
        }
        player.spawnParticle(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed);
    }
}
