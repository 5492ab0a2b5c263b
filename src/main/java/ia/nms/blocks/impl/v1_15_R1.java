/*
 * Adapts block queries and block actions from Bukkit objects onto the server internals of one
 * build. Each Block or Location is turned into a BlockPosition, and state is read through the
 * CraftChunk, CraftWorld or CraftBlock handle. Category checks depend on the owner's nmsMaterials
 * map, and item ids are kept in itemIdCache after their first lookup. Sound lookup and block
 * placement reach fields by name through reflection. When that fails they print the stack trace
 * and return null or false instead of throwing.
 */
package ia.nms.blocks.impl;

import ia.command.SpawnEntry;
import ia.nms.blocks.BlockBackend;
import ia.nms.blocks.BlockCategory;
import ia.nms.blocks.BlockHelper;
import ia.nms.blocks.NmsBlockAccess;

import java.lang.reflect.Field;

import net.minecraft.server.v1_15_R1.BlockActionContext;
import net.minecraft.server.v1_15_R1.BlockObserver;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.Chunk;
import net.minecraft.server.v1_15_R1.EntityPlayer;
import net.minecraft.server.v1_15_R1.EnumDirection;
import net.minecraft.server.v1_15_R1.EnumHand;
import net.minecraft.server.v1_15_R1.EnumInteractionResult;
import net.minecraft.server.v1_15_R1.GeneratorAccess;
import net.minecraft.server.v1_15_R1.IBlockData;
import net.minecraft.server.v1_15_R1.ITileEntity;
import net.minecraft.server.v1_15_R1.Item;
import net.minecraft.server.v1_15_R1.ItemActionContext;
import net.minecraft.server.v1_15_R1.ItemBlock;
import net.minecraft.server.v1_15_R1.ItemStack;
import net.minecraft.server.v1_15_R1.MinecraftKey;
import net.minecraft.server.v1_15_R1.MovingObjectPositionBlock;
import net.minecraft.server.v1_15_R1.NBTTagCompound;
import net.minecraft.server.v1_15_R1.NBTTagList;
import net.minecraft.server.v1_15_R1.SoundEffect;
import net.minecraft.server.v1_15_R1.SoundEffectType;
import net.minecraft.server.v1_15_R1.TileEntityMobSpawner;
import net.minecraft.server.v1_15_R1.Vec3D;
import net.minecraft.server.v1_15_R1.World;
import net.minecraft.server.v1_15_R1.WorldServer;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_15_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

public class v1_15_R1 implements BlockBackend, NmsBlockAccess {

    /**
     * Supplies nmsMaterials, the category-to-material map that isMaterial reads; it is set once by
     * the constructor.
     */
    private BlockHelper owner;

    public v1_15_R1(BlockHelper owner) {
        this.owner = owner;
    }

    @Override
    public Class getMaterialClass() {
        return net.minecraft.server.v1_15_R1.Material.class;
    }

    @Override
    public boolean isMaterial(Block block, BlockCategory category) {
        // Casts the owner's entry for the category to the internal Material. It then compares it
        // with equals against the material of the state at the block's coordinates, read straight
        // from the chunk handle.
        return ((net.minecraft.server.v1_15_R1.Material)owner.nmsMaterials.get(category)).equals(
                ((CraftChunk)block.getChunk()).getHandle().getType(new BlockPosition(block.getX(), block.getY(), block.getZ())).getMaterial()
        );
    }

    @Override
    public boolean isRaining(Block block) {
        // Asks the world handle about rain at this exact position, not about the weather of the
        // whole world.
        return ((CraftWorld)block.getWorld()).getHandle().isRainingAt(new BlockPosition(block.getX(), block.getY(), block.getZ()));
    }

    @Override
    public boolean isTileEntityType(org.bukkit.Material material) {
        // Looks only at the block type behind the material, not at any placed block: true when
        // that type implements ITileEntity.
        return CraftMagicNumbers.getBlock(material) instanceof ITileEntity;
    }

    @Override
    public boolean isTileEntity(Block block) {
        World handle = ((CraftWorld)block.getWorld()).getHandle();
        BlockPosition pos = new BlockPosition(block.getX(), block.getY(), block.getZ());
        // Shifting by 4 gives the chunk coordinate rounded down, so negative coordinates land in
        // the right chunk. For example, x = 35 gives chunk 2 and x = -17 gives chunk -2.
        return handle.getChunkAt(
                block.getX() >> 4,
                block.getZ() >> 4
        ).getType(pos).getBlock() instanceof ITileEntity;

    }

    @Override
    public boolean isReplaceable(Block block) {
        // Reads the material of the block's current state through CraftBlock.getNMS, so the Block
        // passed in must be a CraftBlock or the cast throws.
        return ((CraftBlock)block).getNMS().getMaterial().isReplaceable();
    }

    @Override
    public boolean isLiquid(Block block) {
        return ((CraftBlock)block).getNMS().getMaterial().isLiquid();
    }

    @Override
    public boolean isAirBelow(Block block) {
        // An identity comparison: true only when the block directly below has exactly the AIR
        // material instance.
        return ((CraftBlock)block.getRelative(BlockFace.DOWN)).getNMS().getMaterial() == net.minecraft.server.v1_15_R1.Material.AIR;

    }

    @Override
    public int getHighestBlockY(org.bukkit.Chunk chunk, int x, int z, HeightMap heightmap) {
        // Only the height map type is converted; x and z are passed to the chunk handle unchanged.
        return ((CraftChunk)chunk).getHandle().getHighestBlockY(toNmsHeightMap(heightmap), x, z);
    }

    @Override
    public void registerMaterials(BlockHelper blockhelper) {

    }

    /**
     * Maps each Bukkit HeightMap constant to the internal type of the same name. A constant not
     * listed reaches the throw carrying its name, and a null argument makes the switch throw
     * NullPointerException.
     */
    public net.minecraft.server.v1_15_R1.HeightMap.Type toNmsHeightMap(HeightMap hm) {
        switch (hm) {
            case MOTION_BLOCKING: {
                return net.minecraft.server.v1_15_R1.HeightMap.Type.MOTION_BLOCKING;
            }
            case MOTION_BLOCKING_NO_LEAVES: {
                return net.minecraft.server.v1_15_R1.HeightMap.Type.MOTION_BLOCKING_NO_LEAVES;
            }
            case OCEAN_FLOOR: {
                return net.minecraft.server.v1_15_R1.HeightMap.Type.OCEAN_FLOOR;
            }
            case OCEAN_FLOOR_WG: {
                return net.minecraft.server.v1_15_R1.HeightMap.Type.OCEAN_FLOOR_WG;
            }
            case WORLD_SURFACE: {
                return net.minecraft.server.v1_15_R1.HeightMap.Type.WORLD_SURFACE;
            }
            case WORLD_SURFACE_WG: {
                return net.minecraft.server.v1_15_R1.HeightMap.Type.WORLD_SURFACE_WG;
            }
        }
        throw(new EnumConstantNotPresentException(net.minecraft.server.v1_15_R1.HeightMap.Type.class, hm.name()));
    }

    @Override
    public int getItemId(org.bukkit.Material material) {
        // Resolves the numeric id through CraftMagicNumbers and Item.getId on the first call for a
        // material and stores it in the cache. Later calls return the stored Integer without
        // resolving again.
        Integer id = (Integer)itemIdCache.get(material);
        if (id == null) {
            id = Item.getId(CraftMagicNumbers.getItem(material));
            itemIdCache.put(material, id);
        }
        return id;
    }


  /**
   * Rewrites the spawner so that its SpawnData is an invisible, baseplate-free marker armour stand
   * wearing the entry's item on its head. The spawner's NBT is saved, edited and loaded back. The
   * block must hold a TileEntityMobSpawner, or the cast throws ClassCastException.
   */
  @Override
  @Deprecated
  public void setSpawnerEntry(
      final Block block, final SpawnEntry entry) {
    final Location bukkitLoc = block.getLocation();
    final BlockPosition blockPosition = new BlockPosition(
        bukkitLoc.getBlockX(), bukkitLoc.getBlockY(),
        bukkitLoc.getBlockZ());

    final TileEntityMobSpawner current = (TileEntityMobSpawner) ((CraftWorld) bukkitLoc.getWorld())
        .getHandle().getTileEntity(blockPosition);

    // Starting from the spawner's own saved compound keeps all of its other settings through the
    // reload.
    final NBTTagCompound old = new NBTTagCompound();
    current.save(old);

    final NBTTagList list = new NBTTagList();

    final NBTTagCompound head = new NBTTagCompound();
    final NBTTagCompound chest = new NBTTagCompound();
    final NBTTagCompound legs = new NBTTagCompound();
    final NBTTagCompound feet = new NBTTagCompound();
    // The item id is built from the lower-cased type name; for example, a type whose toString is
    // PAPER becomes minecraft:paper with Count 1.
    head.setString("id", "minecraft:"+entry.getType().toString().toLowerCase());
    head.setByte("Count", (byte) 1);

    final NBTTagCompound custData = new NBTTagCompound();
    custData.setInt("CustomModelData", entry.getCustomModelData());
    head.set("tag", custData);

    // ArmorItems is ordered feet, legs, chest, head, so the item sits in the fourth entry. The
    // other three stay empty compounds so the list still has four slots.
    list.add(feet);
    list.add(legs);
    list.add(chest);
    list.add(head);

    final NBTTagCompound stand = new NBTTagCompound();
    stand.setString("id", "minecraft:armor_stand");
    stand.setByte("Invisible", (byte) 1);
    stand.setByte("NoBasePlate", (byte) 1);
    stand.setByte("Marker", (byte) 1);

    stand.set("ArmorItems", list);

    // Removing SpawnPotentials leaves SpawnData as the only spawn entry in the compound handed to
    // load.
    old.remove("SpawnPotentials");
    old.set("SpawnData", stand);

    current.load(old);
  }

  /**
   * Follows field z of the block's SoundEffectType to a SoundEffect, then that effect's field a to
   * its MinecraftKey. The key path becomes an enum name; for example, block.stone.break gives
   * BLOCK_STONE_BREAK. A missing field prints the trace and returns null. A name with no matching
   * Sound constant makes valueOf throw IllegalArgumentException, which is not caught here.
   */
  @Override
  public Sound getBreakSound(Material m) {
    net.minecraft.server.v1_15_R1.Block block = CraftMagicNumbers.getBlock(m);
    SoundEffectType effectType = block.getStepSound(block.getBlockData());

    try {
      Field field = SoundEffectType.class.getDeclaredField("z");
      field.setAccessible(true);
      SoundEffect effect = (SoundEffect) field.get(effectType);

      Field key = SoundEffect.class.getDeclaredField("a");
      key.setAccessible(true);
      MinecraftKey res = (MinecraftKey) key.get(effect);

      String soundName = res.getKey().replace(".", "_").toUpperCase();

      return Sound.valueOf(soundName);
    } catch (IllegalAccessException | NoSuchFieldException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Same reflection path as getBreakSound, except that it reads field B of the SoundEffectType.
   */
  @Override
  public Sound getPlaceSound(Material m) {
    net.minecraft.server.v1_15_R1.Block block = CraftMagicNumbers.getBlock(m);
    SoundEffectType effectType = block.getStepSound(block.getBlockData());

    try {
      Field field = SoundEffectType.class.getDeclaredField("B");
      field.setAccessible(true);
      SoundEffect effect = (SoundEffect) field.get(effectType);

      Field key = SoundEffect.class.getDeclaredField("a");
      key.setAccessible(true);
      MinecraftKey res = (MinecraftKey) key.get(effect);

      String soundName = res.getKey().replace(".", "_").toUpperCase();

      return Sound.valueOf(soundName);
    } catch (IllegalAccessException | NoSuchFieldException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Makes the player use an item of the material's block on loc with the main hand. The hit uses
   * vector (0, 0, 0), the first direction from EnumDirection.a(p) and the target BlockPosition.
   * Any exception is printed and returns false, including the ClassCastException thrown when the
   * block's item is not an ItemBlock.
   */
  @Override
  public boolean placeBlockAs(final Player player, final Location loc, Material m) {
    net.minecraft.server.v1_15_R1.Block tempBlock = CraftMagicNumbers.getBlock(m);

    try {
      EntityPlayer p = ((CraftPlayer) player).getHandle();
      ItemActionContext itemContext = new ItemActionContext(
          p,
          EnumHand.MAIN_HAND,
          new MovingObjectPositionBlock(
          new Vec3D(0, 0, 0),
          EnumDirection.a(p)[0],
          new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()),
              false)
          );

      // A fresh ItemStack of the block's item is forced into the context's field f. The stack is
      // built here, not taken from the player.
      FieldUtils.writeField(itemContext, "f", new ItemStack(tempBlock.getItem()), true);
      BlockActionContext blockContext = new BlockActionContext(itemContext);
      // Field a of the block context is set to true before ItemBlock.a runs; any result other than
      // FAIL counts as placed.
      FieldUtils.writeField(blockContext, "a", true, true);
      return ((ItemBlock) tempBlock.getItem()).a(blockContext) != EnumInteractionResult.FAIL;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  @Override
  public void tickBlock(final Block block) {
    // Runs the block's tick right now, with the state read from the chunk and the chunk world's
    // random source; nothing is queued.
    Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
    BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
    IBlockData data = chunk.getType(position);
    data.getBlock().tick(data, chunk.world.worldData.world, position, chunk.world.random);
  }

  @Override
  public void updateNeighborShapes(final Block block) {
    Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
    BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
    final IBlockData iblockdata = chunk.getBlockData(position);
    // Delegates to the state's own a method with the chunk's world, the position and 0.
    iblockdata.a(chunk.getWorld(), position, 0);
  }

  @Override
  public void scheduleBlockTick(Block block) {
    // Queues a tick on the world's block tick list for whatever block type is at the position at
    // call time, with the argument 2.
    Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
    GeneratorAccess generator = ((CraftChunk) block.getChunk()).getCraftWorld().getHandle();
    BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());

    net.minecraft.server.v1_15_R1.Block nmsBlock = chunk.getType(position).getBlock();
    generator.getBlockTickList().a(position, nmsBlock, 2);
  }

  @Override
  public void setObserverPowered(Block block, boolean powered) {
    Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
    BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
    // Writes back the current state with only the observer property b replaced. It passes 2 to
    // setTypeAndData, fires no redstone event and queues no tick.
    IBlockData blockData = chunk.getBlockData(position);
    ((CraftWorld) block.getWorld()).getHandle().setTypeAndData(position, blockData.set(BlockObserver.b, powered), 2);
  }

  @Override
  public void toggleObserver(Block block) {
  }

  @Override
  public void setRedstonePower(Block block, int power) {
  }

  @Override
  public boolean scheduleNearbyFluids(Block block) {
    // Visits all six neighbours from EnumDirection.values() and queues a fluid tick, with the
    // argument 5, for each neighbour holding a non-empty fluid. The result is true if at least one
    // tick was queued; for example, water only to the north queues one tick and returns true.
    WorldServer world = ((CraftWorld) block.getWorld()).getHandle();
    BlockPosition pt = new BlockPosition(block.getX(), block.getY(), block.getZ());
    boolean updates = false;
    for (EnumDirection dir : EnumDirection.values()) {
      BlockPosition other = offsetPosition(pt, dir);
      if (!world.getFluid(other).isEmpty()) {
        world.getFluidTickList().a(other, world.getFluid(other).getType(), 5);
        updates = true;
      }
    }
    return updates;
  }

  private static BlockPosition offsetPosition(BlockPosition start, EnumDirection dir) {
    // Adds the direction's unit offsets; for example, (10, 64, -3) with UP gives (10, 65, -3).
    return new BlockPosition(start.getX() + dir.getAdjacentX(), start.getY() + dir.getAdjacentY(),
        start.getZ() + dir.getAdjacentZ());
  }
}
