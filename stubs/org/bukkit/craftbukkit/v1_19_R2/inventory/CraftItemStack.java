// Stand-in for CraftBukkit's item stack: an item with the tag (its NBT, as text) it was given.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {
    public final String tag;

    public CraftItemStack(ItemStack stack, String tag) {
        super(stack);
        this.tag = tag;
    }
    /**
     * A server copy of the stack: its item type and amount, and a head's SkullOwner Id when its
     * owner is online.
     */
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack stack) {
        // CraftBukkit copies all item meta; this stub keeps only the head owner's Id.
        Material type = stack.getType();
        Item item = type == Material.POTION ? Items.qU : type == Material.PLAYER_HEAD ? Items.sR : new Item(type.name().toLowerCase());
        net.minecraft.world.item.ItemStack copy = new net.minecraft.world.item.ItemStack(item, stack.getAmount());
        if (stack.getItemMeta() instanceof CraftMetaSkull skull && skull.owner != null && Bukkit.getPlayer(skull.owner) != null) {
            NBTTagCompound owner = new NBTTagCompound();
            owner.a("Id", Bukkit.getPlayer(skull.owner).getUniqueId());
            copy.v().a("SkullOwner", owner);
        }
        return copy;
    }
}
