// Stand-in for the server's item type.
package net.minecraft.world.item;

public class Item {
    public final String name;

    public Item(String name) {
        this.name = name;
    }
}
