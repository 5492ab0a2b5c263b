// Stand-in for CraftBukkit's entity: id, position, metadata and permissions.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.EntityTypes;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.persistence.CraftPersistentDataContainer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pose;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class CraftEntity extends PermissibleBase implements Entity {
    private static final AtomicInteger ENTITY_COUNT = new AtomicInteger();
    protected final CraftServer server;
    private final int id = ENTITY_COUNT.incrementAndGet();
    private final UUID uuid;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private Location location;
    private boolean dead;
    private EntityDamageEvent lastDamageCause;
    private final CraftPersistentDataContainer persistentDataContainer;

    public CraftEntity(CraftServer server, UUID uuid, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.location = location.clone();
        this.persistentDataContainer = server.getSavedData(uuid);
    }

    @Override
    public CraftPersistentDataContainer getPersistentDataContainer() {
        return persistentDataContainer;
    }

    @Override
    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public EntityType getType() {
        return EntityType.UNKNOWN;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        // Always succeeds and fires no event, whereas CraftBukkit refuses to move a dead entity or
        // one carrying passengers.
        return true;
    }

    /**
     * Does nothing here, while CraftBukkit sends the effect to nearby players.
     */
    @Override
    public void playEffect(EntityEffect type) {
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        return getClass().getSimpleName().replace("Craft", "");
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        List<MetadataValue> values = metadata.computeIfAbsent(metadataKey, k -> new ArrayList<>());
        values.removeIf(v -> v.getOwningPlugin() == newMetadataValue.getOwningPlugin());
        values.add(newMetadataValue);
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return !metadata.getOrDefault(metadataKey, List.of()).isEmpty();
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(metadataKey);
        if (values != null) {
            values.removeIf(v -> v.getOwningPlugin() == owningPlugin);
        }
    }
    private net.minecraft.world.entity.Entity handle;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean onGround;
    private int fireTicks;
    private boolean visualFire;
    private boolean customNameVisible;
    private boolean silent;

    /**
     * The server's entity behind this one, with the same id.
     */
    public net.minecraft.world.entity.Entity getHandle() {
        if (handle == null) {
            handle = createHandle();
        }
        return handle;
    }

    protected net.minecraft.world.entity.Entity createHandle() {
        return new net.minecraft.world.entity.Entity(id, uuid, new EntityTypes<>(getName().toLowerCase()), location.getX(), location.getY(), location.getZ());
    }

    @Override
    public Vector getVelocity() {
        // Returns the stored vector itself, which nothing here changes. CraftBukkit returns a new
        // vector built from the entity's motion.
        return velocity;
    }

    @Override
    public boolean isOnGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    @Override
    public boolean isValid() {
        return !dead && getWorld().getEntities().contains(this);
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public String getCustomName() {
        // Always null, where CraftBukkit returns the custom name the entity carries.
        return null;
    }

    @Override
    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    @Override
    public void remove() {
        dead = true;
        ((CraftWorld) getWorld()).removeEntity(this);
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public void setVisualFire(boolean fire) {
        visualFire = fire;
    }

    @Override
    public Pose getPose() {
        // Always standing, where CraftBukkit reports the entity's current pose.
        return Pose.STANDING;
    }

    @Override
    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
