// Stand-in for the Bukkit API's LivingEntity: eye height and potion effects.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Damageable {
    Location getEyeLocation();

    boolean addPotionEffect(PotionEffect effect);

    boolean hasPotionEffect(PotionEffectType type);

    PotionEffect getPotionEffect(PotionEffectType type);

    void removePotionEffect(PotionEffectType type);

    org.bukkit.block.Block getTargetBlockExact(int maxDistance);

    org.bukkit.block.Block getTargetBlockExact(int maxDistance, org.bukkit.FluidCollisionMode fluidCollisionMode);

    void swingMainHand();

    void swingOffHand();

    boolean isGliding();

    org.bukkit.inventory.EntityEquipment getEquipment();

    void damage(double amount);

    double getHealth();

    double getMaxHealth();

    void damage(double amount, Entity source);
}
