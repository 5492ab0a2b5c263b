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
        return material == Material.NOTE_BLOCK ? new CraftNoteBlock(properties) : new CraftBlockData(material, properties);
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public String getAsString() {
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
