// Stand-in for CraftBukkit's item meta: display name, lore and the NBT tags that other plug-ins add (unhandledTags).
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    public Map<String, Object> unhandledTags = new LinkedHashMap<>();
    private Integer customModelData;

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    /**
     * A new meta of the kind that the material carries.
     */
    public static CraftMetaItem forType(Material type) {
        // Only these materials get a special meta here; the server also gives one to others, such
        // as leather boots and leggings, and potions.
        return switch (type) {
            case FILLED_MAP -> new CraftMetaMap();
            case ENCHANTED_BOOK -> new CraftMetaEnchantedBook();
            case LEATHER_CHESTPLATE, LEATHER_HELMET -> new CraftMetaLeatherArmor();
            case PLAYER_HEAD -> new CraftMetaSkull();
            default -> new CraftMetaItem();
        };
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            clone.lore = lore == null ? null : new ArrayList<>(lore);
            clone.unhandledTags = new LinkedHashMap<>(unhandledTags);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftMetaItem other && Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore) && Objects.equals(customModelData, other.customModelData) && unhandledTags.equals(other.unhandledTags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData, unhandledTags);
    }

    @Override
    public String toString() {
        return "meta{name=" + displayName + ", lore=" + lore + ", tags=" + unhandledTags + "}";
    }
}
