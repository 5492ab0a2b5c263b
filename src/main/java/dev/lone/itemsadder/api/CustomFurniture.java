package dev.lone.itemsadder.api;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/**
 * A placed furniture: the entity that shows it and the item it was placed from.
 */
public class CustomFurniture {
    private static final Map<Entity, CustomFurniture> spawned = new WeakHashMap<>();
    private final ItemStack itemStack;

    CustomFurniture(Entity entity, ItemStack itemStack) {
        this.itemStack = itemStack;
        spawned.put(entity, this);
    }

    /**
     * The furniture shown by the entity, or null when the entity is no furniture.
     */
    public static CustomFurniture byAlreadySpawned(Entity entity) {
        return spawned.get(entity);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
