// Stand-in for CraftBukkit's world: a name, a spawn point and the entities in it.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.WorldServer;

import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftSlime;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftZombie;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Zombie;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftItem;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Consumer;

public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final WorldServer handle = new WorldServer();
    private final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<>();

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public WorldServer getHandle() {
        return handle;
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
    public List<Player> getPlayers() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public int getViewDistance() {
        return 10;
    }

    /**
     * Creates the entity, lets the function set it up, then adds it to the world.
     */
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<T> function) {
        UUID uuid = UUID.randomUUID();
        Entity entity;
        if (type == Slime.class) {
            entity = new CraftSlime(server, uuid, location);
        } else if (type == Zombie.class) {
            entity = new CraftZombie(server, uuid, location);
        } else if (type == ArmorStand.class) {
            entity = new CraftArmorStand(server, uuid, location);
        } else {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName());
        }
        if (function != null) {
            function.accept(type.cast(entity));
        }
        addEntity(entity);
        return type.cast(entity);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(Arrays.asList(x, y, z), type);
    }

    /**
     * The highest solid block in the column, or -64 (the world's floor) when there is none.
     */
    @Override
    public int getHighestBlockYAt(int x, int z, HeightMap heightMap) {
        return blocks.entrySet().stream().filter(e -> e.getKey().get(0) == x && e.getKey().get(2) == z && e.getValue().isSolid())
                .mapToInt(e -> e.getKey().get(1)).max().orElse(-64);
    }
}
