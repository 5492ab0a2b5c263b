// Stand-in for CraftBukkit's world: a name, a spawn point and the entities in it. Effects and particles reach the
// players within 64 blocks.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftItem;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftMob;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftThrowableProjectile;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public List<Player> getPlayers() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        CraftItem entity = new CraftItem(server, location, item);
        addEntity(entity);
        return entity;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = type == EntityType.SNOWBALL ? new CraftThrowableProjectile(server, location) : new CraftMob(server, location, type);
        addEntity(entity);
        return entity;
    }

    private List<Player> playersNear(Location location) {
        return getPlayers().stream().filter(p -> p.getLocation().distance(location) <= 64).toList();
    }

    @Override
    public void playEffect(Location location, Effect effect, int data) {
        playersNear(location).forEach(p -> p.playEffect(location, effect, data));
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        playersNear(location).forEach(p -> p.spawnParticle(particle, location, count));
    }
}
