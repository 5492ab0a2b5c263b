// Stand-in for the Bukkit API's ArmorStand: furniture wears its item on the head.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ArmorStand extends LivingEntity {
    ItemStack getHelmet();

    void setHelmet(ItemStack item);
}
