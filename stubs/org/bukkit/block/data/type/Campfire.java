// Stand-in for the Bukkit API's Campfire block data: whether it burns and whether it is a signal fire.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Campfire extends BlockData {
    boolean isLit();

    void setLit(boolean lit);

    void setSignalFire(boolean signalFire);
}
