// Stand-in for the Bukkit API's BlockData: a material and its state properties.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    String getAsString();

    /**
     * Ignores hideUnspecified, which Bukkit uses to leave out unset properties.
     */
    default String getAsString(boolean hideUnspecified) {
        return getAsString();
    }

    BlockData clone();
}
