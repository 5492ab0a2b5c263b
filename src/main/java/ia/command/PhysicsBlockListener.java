package ia.command;

import org.bukkit.Material;

/**
 * The listener switched on with the physics setting, and the block types whose physics updates
 * CustomBlockListener turns into a break: blocks that cannot stand without what they rest on.
 */
public class PhysicsBlockListener implements ManagedListener {
    public static boolean isHandledType(Material material) {
        return material == Material.TRIPWIRE || material == Material.FIRE;
    }
}
