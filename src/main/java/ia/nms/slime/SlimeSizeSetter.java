package ia.nms.slime;

import org.bukkit.entity.Entity;

/**
 * Writes a slime's size for one server version.
 */
public interface SlimeSizeSetter {
    /**
     * amount is the size written to the slime.
     */
    void setSlimeSize(Entity slime, int amount);
}
