// Stand-in for CraftBukkit's equipment of a living entity.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class CraftEntityEquipment implements EntityEquipment {
    private ItemStack mainHand = new ItemStack(Material.AIR);
    private ItemStack offHand = new ItemStack(Material.AIR);
    private ItemStack helmet = new ItemStack(Material.AIR);

    @Override
    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    @Override
    public ItemStack getItemInOffHand() {
        return offHand;
    }

    @Override
    public ItemStack getHelmet() {
        return helmet;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        // A null is kept and given back as null; Bukkit stores it as air.
        mainHand = item;
    }

    @Override
    public void setHelmet(ItemStack item) {
        helmet = item;
    }
}
