package ia.nms.entity;

import org.bukkit.Material;

/**
 * Materials whose items stand for entities.
 */
public class CustomEntityChecker {
    public static boolean isEntityMaterial(Material material) {
        return material.name().endsWith("_SPAWN_EGG");
    }
}
