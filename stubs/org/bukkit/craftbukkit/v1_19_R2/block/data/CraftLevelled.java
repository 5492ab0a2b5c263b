// Stand-in for CraftBukkit's liquid block data: the "level" property, 0 (a source) when unset.
package org.bukkit.craftbukkit.v1_19_R2.block.data;

import org.bukkit.Material;
import org.bukkit.block.data.Levelled;

public class CraftLevelled extends CraftBlockData implements Levelled {
    public CraftLevelled(Material material, String properties) {
        super(material, properties);
    }

    @Override
    public int getLevel() {
        return Integer.parseInt(get("level", "0"));
    }

    /**
     * Any level is stored; CraftBukkit refuses one above 15.
     */
    @Override
    public void setLevel(int level) {
        set("level", level);
    }
}
