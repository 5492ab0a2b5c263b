// Compile-only stand-in for net.minecraft.server.v1_15_R1.ItemStack (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class ItemStack {
    public ItemStack(IMaterial item) {
        throw new UnsupportedOperationException();
    }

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
