package dev.lone.itemsadder.api;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/**
 * A placed furniture: the entity that shows it and the item it was placed from. Nothing places
 * furniture yet, so no entity shows one.
 */
public class CustomFurniture {
    private ItemStack itemStack;

    /**
     * The furniture shown by the entity, or null when the entity is no furniture.
     */
    public static CustomFurniture byAlreadySpawned(Entity entity) {
        return null;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
