// Stand-in for the server's Item: the item of one material, whose id is its place in the material list. Members named for older builds throw UnsupportedOperationException.
package net.minecraft.world.item;

import org.bukkit.Material;

public class Item {
    private final Material material;
    public final String name;

    public Item(Material material) {
        this.material = material;
        this.name = material.name().toLowerCase();
    }

    public Item(String name) {
        this.material = Material.matchMaterial(name);
        this.name = name;
    }

    /**
     * The item's numeric id (1.18+ name).
     */
    public static int a(Item item) {
        // Material ordinal here, not the registry id.
        return item.material.ordinal();
    }

    public static int getId(Item item) {
        throw new UnsupportedOperationException();
    }
}
