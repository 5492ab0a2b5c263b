// Stand-in for the Bukkit API's ItemMeta; org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMetaItem implements it.
package org.bukkit.inventory.meta;

import java.util.List;

/**
 * Unlike Bukkit's ItemMeta, this stub does not extend PersistentDataHolder.
 */
public interface ItemMeta extends Cloneable {
    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLore();

    List<String> getLore();

    void setLore(List<String> lore);

    ItemMeta clone();

    boolean hasCustomModelData();

    int getCustomModelData();

    void setCustomModelData(Integer data);
}
