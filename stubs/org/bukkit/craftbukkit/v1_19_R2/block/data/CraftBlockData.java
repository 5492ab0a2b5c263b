// Stand-in for CraftBukkit's block data: a material and its state properties, written as in "minecraft:note_block[note=1]".
package org.bukkit.craftbukkit.v1_19_R2.block.data;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CraftBlockData implements BlockData {
    private final Material material;
    protected String properties;

    public CraftBlockData(Material material, String properties) {
        this.material = material;
        this.properties = properties;
    }

    /**
     * Reads "minecraft:name[properties]"; the namespace and the properties may be left out.
     */
    public static CraftBlockData parse(String data) {
        int open = data.indexOf('[');
        String name = open < 0 ? data : data.substring(0, open);
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("Could not parse data: " + data);
        }
        return of(material, open < 0 ? "" : data.substring(open));
    }

    public static CraftBlockData of(Material material, String properties) {
        // Only these materials get typed data, so casting any other block's data to a specific
        // BlockData subtype fails, unlike CraftBukkit.
        return switch (material) {
            case NOTE_BLOCK -> new CraftNoteBlock(properties);
            case WATER, LAVA -> new CraftLevelled(material, properties);
            case WHEAT, CARROTS, SWEET_BERRY_BUSH -> new CraftAgeable(material, properties);
            case CAMPFIRE, SOUL_CAMPFIRE -> new CraftCampfire(material, properties);
            default -> new CraftBlockData(material, properties);
        };
    }

    /**
     * The value of a state property, or the fallback when the state does not name it.
     */
    protected String get(String key, String fallback) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[\\[,]" + key + "=([a-z0-9_]+)").matcher(properties);
        return matcher.find() ? matcher.group(1) : fallback;
    }

    protected void set(String key, Object value) {
        String pair = key + "=" + value;
        if (properties.isEmpty()) {
            properties = "[" + pair + "]";
        } else if (get(key, null) == null) {
            properties = properties.substring(0, properties.length() - 1) + "," + pair + "]";
        } else {
            properties = properties.replaceAll("([\\[,])" + key + "=[a-z0-9_]+", "$1" + pair);
        }
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public String getAsString() {
        // Only the properties that were set appear in the string. CraftBukkit writes every
        // property of the state, defaults included.
        return "minecraft:" + material.name().toLowerCase(Locale.ROOT) + properties;
    }

    @Override
    public BlockData clone() {
        return of(material, properties);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BlockData data && data.getAsString().equals(getAsString());
    }

    @Override
    public int hashCode() {
        return getAsString().hashCode();
    }

    @Override
    public String toString() {
        return "CraftBlockData{" + getAsString() + "}";
    }
}
