// Stand-in for CraftBukkit's living entity.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftEntityEquipment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final CraftEntityEquipment equipment = new CraftEntityEquipment();
    private final List<PotionEffect> potionEffects = new ArrayList<>();
    private double health = 20;
    public CraftLivingEntity(CraftServer server, UUID uuid, Location location) {
        super(server, uuid, location);
    }

    @Override
    public boolean isGliding() {
        return false;
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }

    @Override
    public void damage(double amount) {
        hurt(new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount), amount);
    }

    @Override
    public void damage(double amount, Entity source) {
        hurt(new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount), amount);
    }

    /**
     * Unless a listener cancels the damage, takes the amount off the health; at none left the
     * entity dies and leaves the world.
     */
    private void hurt(EntityDamageEvent event, double amount) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || isDead()) {
            return;
        }
        health = Math.max(0, health - amount);
        if (health == 0) {
            server.getPluginManager().callEvent(new EntityDeathEvent(this, new ArrayList<>(), 0));
            remove();
        }
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public double getMaxHealth() {
        return 20;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        return potionEffects.add(effect);
    }
}
