/*
 * Spawns 40 particles of a fixed type as an item action: at the player's eye when used, and at the
 * struck entity or else the struck block when a projectile lands.
 */
package ia.command;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;

public class ParticleAction extends ActionListener {
    public final Particle particle;

    public ParticleAction(Particle particle) {
        this.particle = particle;
    }

    @Override
    public void run(Event event, CustomItem customItem, ItemStack stack, Player player) {
        // Player.spawnParticle shows them to this player only, while the world call in the hit
        // handler shows them to everyone nearby.
        player.spawnParticle(particle, player.getEyeLocation(), 40);
    }

    @Override
    public void runOnProjectileHit(ProjectileHitEvent event, CustomItem customItem, ItemStack stack) {
        if (event.getHitEntity() != null) {
            event.getHitEntity().getWorld().spawnParticle(particle, event.getHitEntity().getLocation(), 40);
        } else {
            event.getHitBlock().getWorld().spawnParticle(particle, event.getHitBlock().getLocation(), 40);
        }
    }
}
