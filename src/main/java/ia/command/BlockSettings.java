package ia.command;

import org.bukkit.Location;

/**
 * Where a custom block may be placed.
 */
public class BlockSettings {
    public boolean placeableOnWater;
    public boolean placeableOnLava;
    public boolean placeableWithoutSupport;

    /**
     * Called once the block is gone: it is no longer tracked.
     */
    public void onRemoved(Location location) {
        // Only untracks the location; the placement flags play no part here.
        CustomRegistry.getInstance().blockTracker.update(location, false);
    }
}
