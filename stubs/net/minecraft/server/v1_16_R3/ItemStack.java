// Compile-only stand-in for net.minecraft.server.v1_16_R3.ItemStack (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class ItemStack {
    public ItemStack(Item item, int count) {
        throw new UnsupportedOperationException();
    }

    public NBTTagCompound getOrCreateTag() {
        throw new UnsupportedOperationException();
    }

    public void addEnchantment(Enchantment enchantment, int level) {
        throw new UnsupportedOperationException();
    }

    public void removeTag(String key) {
        throw new UnsupportedOperationException();
    }
}
