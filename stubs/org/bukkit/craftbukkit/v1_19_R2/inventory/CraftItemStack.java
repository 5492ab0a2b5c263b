// Stand-in for CraftBukkit's conversion of Bukkit item stacks to the server's.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack {
    /**
     * A server copy of the stack: its item type and amount.
     */
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack stack) {
        Material type = stack.getType();
        Item item = type == Material.POTION ? Items.qU : type == Material.PLAYER_HEAD ? Items.sR : new Item(type.name().toLowerCase());
        return new net.minecraft.world.item.ItemStack(item, stack.getAmount());
    }
}
