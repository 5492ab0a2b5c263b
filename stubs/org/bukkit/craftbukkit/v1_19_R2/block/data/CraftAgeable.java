// Stand-in for CraftBukkit's crop block data: the "age" property, 0 when unset, up to 3 for a berry bush and 7 for the others.
package org.bukkit.craftbukkit.v1_19_R2.block.data;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;

public class CraftAgeable extends CraftBlockData implements Ageable {
    public CraftAgeable(Material material, String properties) {
        super(material, properties);
    }

    @Override
    public int getAge() {
        return Integer.parseInt(get("age", "0"));
    }

    /**
     * Any age is stored; CraftBukkit refuses one out of range.
     */
    @Override
    public void setAge(int age) {
        set("age", age);
    }

    @Override
    public int getMaximumAge() {
        return getMaterial() == Material.SWEET_BERRY_BUSH ? 3 : 7;
    }
}
