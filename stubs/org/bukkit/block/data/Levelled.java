// Stand-in for the Bukkit API's Levelled block data: a liquid's level, 0 for a source.
package org.bukkit.block.data;

public interface Levelled extends BlockData {
    int getLevel();

    void setLevel(int level);
}
