// Stand-in for CraftBukkit's campfire block data: the "lit" (true when unset) and "signal_fire" properties.
package org.bukkit.craftbukkit.v1_19_R2.block.data;

import org.bukkit.Material;
import org.bukkit.block.data.type.Campfire;

public class CraftCampfire extends CraftBlockData implements Campfire {
    public CraftCampfire(Material material, String properties) {
        super(material, properties);
    }

    @Override
    public boolean isLit() {
        return Boolean.parseBoolean(get("lit", "true"));
    }

    @Override
    public void setLit(boolean lit) {
        set("lit", lit);
    }

    @Override
    public void setSignalFire(boolean signalFire) {
        set("signal_fire", signalFire);
    }
}
