// Stand-in for the server's enchantments that the plug-in names.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment n = new Enchantment("sharpness");
    public static final Enchantment m = new Enchantment("sharpness");
}
