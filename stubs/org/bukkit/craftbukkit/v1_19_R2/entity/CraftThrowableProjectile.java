// Stand-in for CraftBukkit's thrown projectiles (snowball and the like), which show an item.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ThrowableProjectile;
import org.bukkit.inventory.ItemStack;

public class CraftThrowableProjectile extends CraftEntity implements ThrowableProjectile {
    private ItemStack item = new ItemStack(Material.AIR);

    public CraftThrowableProjectile(CraftServer server, Location location) {
        super(server, UUID.randomUUID(), location);
    }

    @Override
    public EntityType getType() {
        // Always SNOWBALL here, whatever item is set; Bukkit gives the projectile's own type, such
        // as an egg.
        return EntityType.SNOWBALL;
    }

    @Override
    public ItemStack getItem() {
        return item.clone();
    }

    @Override
    public void setItem(ItemStack item) {
        this.item = item.clone();
    }
}
