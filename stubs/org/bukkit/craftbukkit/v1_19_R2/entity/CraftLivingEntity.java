// Stand-in for CraftBukkit's living entity: its health, which damage takes from.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    protected double health = 20;

    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();

    public CraftLivingEntity(CraftServer server, UUID uuid, Location location) {
        super(server, uuid, location);
    }

    @Override
    public void damage(double amount) {
        health = Math.max(0, health - amount);
    }

    @Override
    public double getHealth() {
        return health;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }
}
