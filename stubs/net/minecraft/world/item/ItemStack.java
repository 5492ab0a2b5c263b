// Stand-in for the server's item stack: an item type, an amount and an optional NBT tag.
package net.minecraft.world.item;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
    public final Item item;
    public final int count;
    private NBTTagCompound tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * The tag, or null when the stack has none.
     */
    public NBTTagCompound u() {
        return tag;
    }

    public NBTTagCompound v() {
        if (tag == null) {
            tag = new NBTTagCompound();
        }
        return tag;
    }

    public void a(Enchantment enchantment, int level) {
        // Puts name and level at the tag root, not in an Enchantments list.
        v().a(enchantment.name, level);
    }

    public boolean a(Item item) {
        return this.item == item;
    }

    /**
     * The compound under the key in the tag, or null.
     */
    public NBTTagCompound b(String key) {
        return tag == null ? null : tag.p(key);
    }

    public NBTTagCompound getTag() {
        throw new UnsupportedOperationException();
    }

    public NBTTagCompound getOrCreateTag() {
        throw new UnsupportedOperationException();
    }

    public void addEnchantment(Enchantment enchantment, int level) {
        throw new UnsupportedOperationException();
    }

    public NBTTagCompound t() {
        throw new UnsupportedOperationException();
    }
}
