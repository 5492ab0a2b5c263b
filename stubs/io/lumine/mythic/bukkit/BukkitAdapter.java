// Stand-in for MythicMobs' BukkitAdapter: turns Bukkit entities and stacks into MythicMobs' and back.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.adapters.AbstractItemStack;
import io.lumine.mythic.bukkit.adapters.BukkitEntity;
import io.lumine.mythic.bukkit.adapters.BukkitItemStack;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class BukkitAdapter {
    public static Entity adapt(AbstractEntity entity) {
        return entity == null ? null : entity.getBukkitEntity();
    }

    public static AbstractEntity adapt(Entity entity) {
        return new BukkitEntity(entity);
    }

    public static ItemStack adapt(AbstractItemStack item) {
        return item == null ? null : ((BukkitItemStack) item).build();
    }
}
