package ia.nms;

import org.bukkit.Particle;

/**
 * Server-version lookups that content names go through.
 */
public class NmsManager {
    public static final NmsManager instance = new NmsManager();
    private final ParticleResolver particleResolver = new ParticleResolver();

    public ParticleResolver getParticleResolver() {
        return particleResolver;
    }

    public static class ParticleResolver {
        /**
         * The particle named as in the API or with a "minecraft:" prefix, or null.
         */
        public Particle fromName(String name) {
            // "minecraft:flame" and "FLAME" both give FLAME. An unknown name gives null instead of
            // an exception.
            String key = name.toUpperCase().replaceFirst("^MINECRAFT:", "");
            for (Particle particle : Particle.values()) {
                if (particle.name().equals(key)) {
                    return particle;
                }
            }
            return null;
        }
    }
}
