// Stand-in for CraftBukkit's campfire state: a copy of the four items on the campfire, written back by update().
package org.bukkit.craftbukkit.v1_19_R2.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Campfire;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.inventory.ItemStack;

public class CraftCampfire implements Campfire {
    private final CraftBlock block;
    private final ItemStack[] items;

    public CraftCampfire(CraftBlock block) {
        this.block = block;
        this.items = tileItems().clone();
    }

    private ItemStack[] tileItems() {
        return ((CraftWorld) block.getWorld()).getTileItems(block.getX(), block.getY(), block.getZ(), 4);
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public Material getType() {
        return block.getType();
    }

    @Override
    public BlockData getBlockData() {
        return block.getBlockData();
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    /**
     * An empty stack leaves the slot empty, so it reads as null again.
     */
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() ? null : item;
    }

    /**
     * Always true; CraftBukkit returns false once the block is no longer this type.
     */
    @Override
    public boolean update() {
        System.arraycopy(items, 0, tileItems(), 0, items.length);
        return true;
    }
}
