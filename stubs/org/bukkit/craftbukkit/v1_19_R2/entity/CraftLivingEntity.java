// Stand-in for CraftBukkit's living entity: its health, which damage takes from.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftEntityEquipment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    protected double health = 20;

    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();

    public CraftLivingEntity(CraftServer server, UUID uuid, Location location) {
        super(server, uuid, location);
    }

    @Override
    public void damage(double amount) {
        hurt(new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount), amount);
    }

    @Override
    public double getHealth() {
        return health;
    }

    public Location getEyeLocation() {
        // Eyes sit 1.62 up for every entity, a standing player's height; Bukkit uses each type's
        // own eye height.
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

    @Override
    public Block getTargetBlockExact(int maxDistance) {
        return getTargetBlockExact(maxDistance, FluidCollisionMode.NEVER);
    }

    /**
     * The first block along the line of sight that is not air (nor a fluid, unless the mode takes fluids).
     */
    @Override
    public Block getTargetBlockExact(int maxDistance, FluidCollisionMode fluidCollisionMode) {
        Location eye = getEyeLocation();
        Vector direction = eye.getDirection();
        for (double d = 0; d <= maxDistance; d += 0.05) {
            Block block = eye.clone().add(direction.getX() * d, direction.getY() * d, direction.getZ() * d).getBlock();
            // Each non-empty block counts as a full cube and SOURCE_ONLY skips liquids like NEVER;
            // Bukkit traces block shapes and stops at source fluids then.
            if (!block.isEmpty() && (fluidCollisionMode == FluidCollisionMode.ALWAYS || !block.isLiquid())) {
                return block;
            }
        }
        return null;
    }

    /**
     * There is no client to show the swing.
     */
    @Override
    public void swingMainHand() {
    }

    @Override
    public void swingOffHand() {
    }
    private final CraftEntityEquipment equipment = new CraftEntityEquipment();

    @Override
    public boolean isGliding() {
        return false;
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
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
            // Removed at once, even a player; the game keeps dead mobs for their death animation
            // and dead players until respawn.
            remove();
        }
    }

    @Override
    public double getMaxHealth() {
        return 20;
    }
}
