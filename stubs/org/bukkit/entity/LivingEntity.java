// Stand-in for the Bukkit API's LivingEntity.
package org.bukkit.entity;

public interface LivingEntity extends Entity {

    boolean isGliding();

    org.bukkit.inventory.EntityEquipment getEquipment();

    void damage(double amount);

    double getHealth();

    double getMaxHealth();

    boolean addPotionEffect(org.bukkit.potion.PotionEffect effect);

    void damage(double amount, Entity source);
}
