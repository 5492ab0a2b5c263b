package ia.nms.particle;

import org.bukkit.Particle;

/**
 * The particles the plug-in shows for its own effects.
 */
public class ParticleTypes {
    public static final Particle despawnParticle = Particle.CLOUD;
}
