// Stand-in for CraftBukkit's world: a name, a spawn point, the entities in it, its blocks in a map and the loaded chunks.
package org.bukkit.craftbukkit.v1_19_R2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.level.WorldServer;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftItem;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftMob;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftSlime;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftThrowableProjectile;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftZombie;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Consumer;

public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    public static final int MIN_HEIGHT = -64;
    public static final int MAX_HEIGHT = 320;
    private final Map<Long, BlockData> blocks = new ConcurrentHashMap<>();
    private final WorldServer handle = new WorldServer(this);
    private final Set<Long> loadedChunks = ConcurrentHashMap.newKeySet();
    private final Set<Long> generatedChunks = ConcurrentHashMap.newKeySet();
    private final Map<Long, ItemStack[]> tileItems = new ConcurrentHashMap<>();
    private final Map<Long, NamespacedKey> biomes = new ConcurrentHashMap<>();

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
        // A fixed point, unlike CraftBukkit, which returns the spawn point the world has stored.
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
    public Item dropItemNaturally(Location location, ItemStack item) {
        // No random offset is added, unlike CraftBukkit, which scatters a naturally dropped item a
        // little around the location.
        return dropItem(location, item);
    }

    private static long pack(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | ((long) y & 0xFFF);
    }

    private static long chunkKey(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    public BlockData getBlockDataAt(int x, int y, int z) {
        BlockData data = blocks.get(pack(x, y, z));
        return data == null ? CraftBlockData.of(Material.AIR, "") : data.clone();
    }

    /**
     * Stores the state; with physics each of the six neighbours gets a BlockPhysicsEvent with this block as source.
     */
    public void setBlockDataAt(int x, int y, int z, BlockData data, boolean applyPhysics) {
        if (data.getMaterial() != getBlockDataAt(x, y, z).getMaterial()) {
            tileItems.remove(pack(x, y, z));
        }
        if (data.getMaterial().isAir()) {
            blocks.remove(pack(x, y, z));
        } else {
            blocks.put(pack(x, y, z), data.clone());
        }
        getChunkAt(x >> 4, z >> 4);
        if (applyPhysics) {
            Block source = getBlockAt(x, y, z);
            for (BlockFace face : new BlockFace[]{BlockFace.DOWN, BlockFace.UP, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.WEST, BlockFace.EAST}) {
                Block neighbour = source.getRelative(face);
                Bukkit.getPluginManager().callEvent(new BlockPhysicsEvent(neighbour, neighbour.getBlockData(), source));
            }
        }
    }

    /**
     * The items a block entity holds (a campfire's four), kept until the block changes type.
     */
    public ItemStack[] getTileItems(int x, int y, int z, int size) {
        return tileItems.computeIfAbsent(pack(x, y, z), k -> new ItemStack[size]);
    }

    public NamespacedKey getBiomeKey(int x, int y, int z) {
        return biomes.getOrDefault(pack(x, y, z), NamespacedKey.minecraft("plains"));
    }

    public void setBiomeKey(int x, int y, int z, NamespacedKey key) {
        biomes.put(pack(x, y, z), key);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    /**
     * Loads the chunk on access; loading fires ChunkLoadEvent, new when the chunk was never loaded before.
     */
    @Override
    public Chunk getChunkAt(int x, int z) {
        CraftChunk chunk = new CraftChunk(this, x, z);
        if (loadedChunks.add(chunkKey(x, z))) {
            boolean newChunk = generatedChunks.add(chunkKey(x, z));
            Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(chunk, newChunk));
        }
        return chunk;
    }

    /**
     * Unloads the chunk and fires ChunkUnloadEvent; the blocks stay in the world.
     */
    public boolean unloadChunk(int x, int z) {
        if (!loadedChunks.remove(chunkKey(x, z))) {
            return false;
        }
        Bukkit.getPluginManager().callEvent(new ChunkUnloadEvent(new CraftChunk(this, x, z)));
        return true;
    }

    @Override
    public boolean isChunkLoaded(int x, int z) {
        return loadedChunks.contains(chunkKey(x, z));
    }

    @Override
    public File getWorldFolder() {
        return new File(server.getWorldContainer(), name);
    }

    /**
     * The stand-in world has no weather.
     */
    @Override
    public boolean hasStorm() {
        return false;
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // Only snowballs and armor stands get their own classes here, and every other type becomes
        // a generic mob. The server builds the class that matches the type.
        Entity entity = switch (type) {
            case SNOWBALL -> new CraftThrowableProjectile(server, location);
            case ARMOR_STAND -> new CraftArmorStand(server, java.util.UUID.randomUUID(), location);
            default -> new CraftMob(server, location, type);
        };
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

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        // The offsets, the extra value and the data are ignored, unlike CraftBukkit, which passes
        // them on to the particles it sends.
        spawnParticle(particle, location, count);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public int getViewDistance() {
        // A fixed 10, unlike the server, which returns its configured view distance.
        return 10;
    }

    /**
     * Creates the entity, lets the function set it up, then adds it to the world.
     */
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<T> function) {
        UUID uuid = UUID.randomUUID();
        Entity entity;
        // Only slimes, zombies and armor stands can be spawned here, and any other class throws.
        // The server supports many more entity classes.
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
    public Chunk[] getLoadedChunks() {
        return loadedChunks.stream().map(key -> new CraftChunk(this, (int) (key >> 32), key.intValue())).toArray(Chunk[]::new);
    }

    @Override
    public List<org.bukkit.entity.LivingEntity> getLivingEntities() {
        return entities.stream().filter(e -> e instanceof org.bukkit.entity.LivingEntity).map(e -> (org.bukkit.entity.LivingEntity) e).toList();
    }
}
