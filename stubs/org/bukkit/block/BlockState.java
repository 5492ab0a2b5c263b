// Stand-in for the Bukkit API's BlockState: what a block held at one moment.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface BlockState {
    Block getBlock();

    BlockData getBlockData();

    default Material getType() {
        // Reads the live block; Bukkit's state keeps the type it captured.
        return getBlock().getType();
    }
}
