// Stand-in for CraftBukkit's skull meta: the owner's name.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    String owner;

    @Override
    public boolean setOwner(String owner) {
        // Always true; Bukkit rejects over-sixteen-character names.
        this.owner = owner;
        return true;
    }

    @Override
    public CraftMetaSkull clone() {
        return (CraftMetaSkull) super.clone();
    }
}
