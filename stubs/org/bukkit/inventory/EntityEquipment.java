// Stand-in for the Bukkit API's EntityEquipment.
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getItemInMainHand();

    ItemStack getItemInOffHand();

    ItemStack getHelmet();

    void setItemInMainHand(ItemStack item);

    void setHelmet(ItemStack item);
}
