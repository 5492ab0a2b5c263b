// Stand-in for CraftBukkit's player inventory: 36 storage slots, then 4 armour slots and the off hand; the held
// slot is the first.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer implements PlayerInventory {
    private final ItemStack[] items = new ItemStack[41];
    private int heldSlot;

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public InventoryType getType() {
        return InventoryType.PLAYER;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return items[heldSlot] == null ? new ItemStack(Material.AIR) : items[heldSlot];
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return items[40] == null ? new ItemStack(Material.AIR) : items[40];
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(40, item);
    }

    @Override
    public int getHeldItemSlot() {
        return heldSlot;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getAmount() <= 0 ? null : item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int left = stacks[i].getAmount();
            for (int slot = 0; slot < 36 && left > 0; slot++) {
                if (items[slot] != null && items[slot].isSimilar(stacks[i]) && items[slot].getAmount() < items[slot].getMaxStackSize()) {
                    int moved = Math.min(left, items[slot].getMaxStackSize() - items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = 0; slot < 36 && left > 0; slot++) {
                if (items[slot] == null) {
                    int moved = Math.min(left, stacks[i].getMaxStackSize());
                    items[slot] = stacks[i].clone();
                    items[slot].setAmount(moved);
                    left -= moved;
                }
            }
            if (left > 0) {
                ItemStack rest = stacks[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void setHeldItemSlot(int slot) {
        // Any number is kept here; Bukkit rejects a slot outside 0 to 8 with an
        // IllegalArgumentException.
        heldSlot = slot;
    }
}
