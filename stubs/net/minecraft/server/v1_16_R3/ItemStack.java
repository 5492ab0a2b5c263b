// Stand-in for the server item stack of an older server version; it only has to compile, so its members throw.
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
