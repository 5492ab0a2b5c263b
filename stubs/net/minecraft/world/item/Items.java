// Stand-in for the server's item types that the plug-in names.
package net.minecraft.world.item;

public class Items {
    public static final Item qU = new Item("potion");
    public static final Item sR = new Item("player_head");
    public static final Item pF = new Item("potion");
    public static final Item rt = new Item("player_head");
    public static final Item qs = new Item("potion");
    public static final Item sk = new Item("player_head");
}
