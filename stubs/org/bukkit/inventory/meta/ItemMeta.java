// Stand-in for the Bukkit API's ItemMeta; org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMetaItem implements it.
package org.bukkit.inventory.meta;

public interface ItemMeta extends Cloneable {
    String getDisplayName();

    void setDisplayName(String name);

    ItemMeta clone();

    boolean hasCustomModelData();

    int getCustomModelData();

    void setCustomModelData(Integer data);
}
