// Compile-only stand-in for net.minecraft.server.v1_16_R3.Item (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class Item implements IMaterial {
    public static int getId(Item item) {
        throw new UnsupportedOperationException();
    }

    public ItemStack createItemStack() {
        throw new UnsupportedOperationException();
    }
}
