/*
 * Adapts block queries and block actions from Bukkit objects onto the server internals of a later
 * build, converting each Block or Location to a BlockPosition and reading state through the Craft
 * handles. Category checks depend on the owner's nmsMaterials map, and item ids are kept in
 * itemIdCache after their first lookup. The sound fields are resolved once at class load and
 * shared by both sound lookups. Neighbour shape updates and observer toggling work through the
 * world's own state-update and event calls. Redstone change events fired by toggleObserver can
 * veto the change.
 */
package ia.nms.blocks.impl;

import ia.command.SpawnEntry;
import ia.nms.blocks.BlockBackend;
import ia.nms.blocks.BlockCategory;
import ia.nms.blocks.BlockHelper;
import ia.nms.blocks.NmsBlockAccess;

import java.lang.reflect.Field;

import net.minecraft.server.v1_16_R3.BlockActionContext;
import net.minecraft.server.v1_16_R3.BlockObserver;
import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.Chunk;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.EnumDirection;
import net.minecraft.server.v1_16_R3.EnumHand;
import net.minecraft.server.v1_16_R3.EnumInteractionResult;
import net.minecraft.server.v1_16_R3.GeneratorAccess;
import net.minecraft.server.v1_16_R3.IBlockData;
import net.minecraft.server.v1_16_R3.ITileEntity;
import net.minecraft.server.v1_16_R3.Item;
import net.minecraft.server.v1_16_R3.ItemBlock;
import net.minecraft.server.v1_16_R3.MinecraftKey;
import net.minecraft.server.v1_16_R3.MovingObjectPositionBlock;
import net.minecraft.server.v1_16_R3.NBTTagCompound;
import net.minecraft.server.v1_16_R3.NBTTagList;
import net.minecraft.server.v1_16_R3.SoundEffect;
import net.minecraft.server.v1_16_R3.SoundEffectType;
import net.minecraft.server.v1_16_R3.TileEntityMobSpawner;
import net.minecraft.server.v1_16_R3.Vec3D;
import net.minecraft.server.v1_16_R3.World;
import net.minecraft.server.v1_16_R3.WorldServer;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.CraftChunk;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.event.CraftEventFactory;
import org.bukkit.craftbukkit.v1_16_R3.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

public class v1_16_R3 implements BlockBackend, NmsBlockAccess {

    /**
     * Supplies nmsMaterials for isMaterial; it is set once by the constructor.
     */
    private BlockHelper owner;

    public v1_16_R3(BlockHelper owner) {
        this.owner = owner;
    }

    @Override
    public Class getMaterialClass() {
        return net.minecraft.server.v1_16_R3.Material.class;
    }

    @Override
    public boolean isMaterial(Block block, BlockCategory category) {
        // Compares the owner's material for the category, using equals, with the material of the
        // chunk's state at the block's coordinates.
        return ((net.minecraft.server.v1_16_R3.Material) owner.nmsMaterials.get(category)).equals(
                ((CraftChunk)block.getChunk()).getHandle().getType(new BlockPosition(block.getX(), block.getY(), block.getZ())).getMaterial()
        );
    }

    @Override
    public boolean isRaining(Block block) {
        return ((CraftWorld)block.getWorld()).getHandle().isRainingAt(new BlockPosition(block.getX(), block.getY(), block.getZ()));
    }

    @Override
    public boolean isTileEntityType(org.bukkit.Material material) {
        return CraftMagicNumbers.getBlock(material) instanceof ITileEntity;
    }

    @Override
    public boolean isTileEntity(Block block) {
        World handle = ((CraftWorld)block.getWorld()).getHandle();
        BlockPosition pos = new BlockPosition(block.getX(), block.getY(), block.getZ());
        // The shift by 4 rounds down to the chunk coordinate, so x = -17 selects chunk -2 and x =
        // 35 selects chunk 2.
        return handle.getChunkAt(
                block.getX() >> 4,
                block.getZ() >> 4
        ).getType(pos).getBlock() instanceof ITileEntity;

    }

    @Override
    public boolean isReplaceable(Block block) {
        // Works on the state behind CraftBlock.getNMS, so a Block that is not a CraftBlock fails
        // the cast.
        return ((CraftBlock)block).getNMS().getMaterial().isReplaceable();
    }

    @Override
    public boolean isLiquid(Block block) {
        return ((CraftBlock)block).getNMS().getMaterial().isLiquid();
    }

    @Override
    public boolean isAirBelow(Block block) {
        // True only when the block below has exactly the AIR material instance, compared by
        // identity.
        return ((CraftBlock)block.getRelative(BlockFace.DOWN)).getNMS().getMaterial() == net.minecraft.server.v1_16_R3.Material.AIR;

    }

    @Override
    public int getHighestBlockY(org.bukkit.Chunk chunk, int x, int z, HeightMap heightmap) {
        // Passes x and z unchanged to the chunk handle's getHighestBlock after converting the
        // height map type.
        return ((CraftChunk)chunk).getHandle().getHighestBlock(toNmsHeightMap(heightmap), x, z);
    }

    @Override
    public void registerMaterials(BlockHelper blockhelper) {

    }

    /**
     * Each Bukkit constant maps to the internal type of the same name. An unlisted constant throws
     * EnumConstantNotPresentException with its name, and null makes the switch throw
     * NullPointerException.
     */
    public net.minecraft.server.v1_16_R3.HeightMap.Type toNmsHeightMap(HeightMap hm) {
        switch (hm) {
            case MOTION_BLOCKING: {
                return net.minecraft.server.v1_16_R3.HeightMap.Type.MOTION_BLOCKING;
            }
            case MOTION_BLOCKING_NO_LEAVES: {
                return net.minecraft.server.v1_16_R3.HeightMap.Type.MOTION_BLOCKING_NO_LEAVES;
            }
            case OCEAN_FLOOR: {
                return net.minecraft.server.v1_16_R3.HeightMap.Type.OCEAN_FLOOR;
            }
            case OCEAN_FLOOR_WG: {
                return net.minecraft.server.v1_16_R3.HeightMap.Type.OCEAN_FLOOR_WG;
            }
            case WORLD_SURFACE: {
                return net.minecraft.server.v1_16_R3.HeightMap.Type.WORLD_SURFACE;
            }
            case WORLD_SURFACE_WG: {
                return net.minecraft.server.v1_16_R3.HeightMap.Type.WORLD_SURFACE_WG;
            }
        }
        throw(new EnumConstantNotPresentException(net.minecraft.server.v1_16_R3.HeightMap.Type.class, hm.name()));
    }

    @Override
    public int getItemId(org.bukkit.Material material) {
        // The first request per material resolves the id through CraftMagicNumbers and Item.getId
        // and caches it; later requests reuse the cached Integer.
        Integer id = (Integer)itemIdCache.get(material);
        if (id == null) {
            id = Item.getId(CraftMagicNumbers.getItem(material));
            itemIdCache.put(material, id);
        }
        return id;
    }


  /**
   * Reflected SoundEffectType fields resolved once by the static block and read by getBreakSound
   * and getPlaceSound. They stay null when neither name pair is found.
   */
  private static Field breakSoundField;
  private static Field placeSoundField;

  static {
    // Tries the names X and Z first, then falls back to breakSound and placeSound. If both
    // attempts fail, the trace is printed and class loading still completes.
    try {
      breakSoundField = SoundEffectType.class.getDeclaredField("X");
      placeSoundField = SoundEffectType.class.getDeclaredField("Z");
      breakSoundField.setAccessible(true);
      placeSoundField.setAccessible(true);
    } catch (NoSuchFieldException ex) {
      try {
        breakSoundField = SoundEffectType.class.getDeclaredField("breakSound");
        placeSoundField = SoundEffectType.class.getDeclaredField("placeSound");
        breakSoundField.setAccessible(true);
        placeSoundField.setAccessible(true);
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Replaces the spawner's SpawnData with an invisible marker armour stand whose head slot holds
   * the entry's item and CustomModelData. Every other saved setting is kept, because the spawner's
   * own compound is edited and reloaded. A block that is not a TileEntityMobSpawner makes the cast
   * throw.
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

    final NBTTagCompound old = new NBTTagCompound();
    current.save(old);

    final NBTTagList list = new NBTTagList();

    final NBTTagCompound head = new NBTTagCompound();
    final NBTTagCompound chest = new NBTTagCompound();
    final NBTTagCompound legs = new NBTTagCompound();
    final NBTTagCompound feet = new NBTTagCompound();
    // For example, a type whose toString is PAPER gives the id minecraft:paper, with a stack size
    // of 1.
    head.setString("id", "minecraft:"+entry.getType().toString().toLowerCase());
    head.setByte("Count", (byte) 1);

    final NBTTagCompound custData = new NBTTagCompound();
    custData.setInt("CustomModelData", entry.getCustomModelData());
    head.set("tag", custData);

    // Slots are stored feet, legs, chest, head, so the filled compound goes last and the three
    // empty compounds stand for empty slots.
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

    // Removing SpawnPotentials leaves the new SpawnData as the only spawn entry in the compound.
    old.remove("SpawnPotentials");
    old.set("SpawnData", stand);

    // Reloads the edited compound, passing null as the first argument.
    current.load(null, old);
  }

  /**
   * Reads the cached break field to get the SoundEffect, then field b of SoundEffect, looked up on
   * each call, to get its MinecraftKey. The key path is turned into an enum name; for example,
   * block.stone.break gives BLOCK_STONE_BREAK. A missing field returns null after printing the
   * trace. An unknown name makes valueOf throw IllegalArgumentException, which is not caught.
   */
  @Override
  public Sound getBreakSound(Material m) {
    net.minecraft.server.v1_16_R3.Block block = CraftMagicNumbers.getBlock(m);
    SoundEffectType effectType = block.getStepSound(block.getBlockData());

    try {
      SoundEffect effect = (SoundEffect) breakSoundField.get(effectType);
      Field key = SoundEffect.class.getDeclaredField("b");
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
   * Same lookup as getBreakSound, but it starts from the cached place field.
   */
  @Override
  public Sound getPlaceSound(Material m) {
    net.minecraft.server.v1_16_R3.Block block = CraftMagicNumbers.getBlock(m);
    SoundEffectType effectType = block.getStepSound(block.getBlockData());

    try {
      SoundEffect effect = (SoundEffect) placeSoundField.get(effectType);

      Field key = SoundEffect.class.getDeclaredField("b");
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
   * Makes the player place the material's block at loc with the main hand, using a fresh stack
   * from createItemStack and a hit at vector (0, 0, 0) facing the first direction from
   * EnumDirection.a(p). Any exception is printed and gives false, including the ClassCastException
   * thrown when the item is not an ItemBlock.
   */
  @Override
  public boolean placeBlockAs(final Player player, final Location loc, final Material m) {
    final net.minecraft.server.v1_16_R3.Block tempBlock = CraftMagicNumbers.getBlock(m);

    try {
      final EntityPlayer p = ((CraftPlayer) player).getHandle();

      final BlockActionContext ctx = new BlockActionContext(
          p,
          EnumHand.MAIN_HAND,
          tempBlock.getItem().createItemStack(),
          new MovingObjectPositionBlock(
              new Vec3D(0, 0, 0),
              EnumDirection.a(p)[0],
              new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()),
              false)
      );

      // Field a of the context is forced to true before ItemBlock.a runs; any result except FAIL
      // counts as placed.
      FieldUtils.writeField(ctx, "a", true, true);
      return ((ItemBlock) tempBlock.getItem()).a(ctx) != EnumInteractionResult.FAIL;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  @Override
  public void tickBlock(final Block block) {
    Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
    BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
    IBlockData data = chunk.getType(position);
    // Runs tickAlways once, right now, with the chunk's world and its random source; nothing is
    // queued.
    data.getBlock().tickAlways(data, chunk.world, position, chunk.world.random);
  }

  /**
   * Fixed visiting order for updateNeighborShapes: west, east, north, south, down, up.
   */
  final static EnumDirection NEIGHBOR_DIRECTIONS[]
      = {EnumDirection.WEST, EnumDirection.EAST, EnumDirection.NORTH, EnumDirection.SOUTH,
      EnumDirection.DOWN, EnumDirection.UP};

  @Override
  public void updateNeighborShapes(final Block block) {
    Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
    BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
    final IBlockData iblockdata = chunk.getBlockData(position);
    // One mutable position is reused for every neighbour; a(position, direction) points it at the
    // next neighbour on each pass.
    final BlockPosition.MutableBlockPosition blockposition_mutableblockposition = new BlockPosition.MutableBlockPosition();
    final GeneratorAccess generatoraccess = chunk.getWorld();

    for (final EnumDirection enumdirection : NEIGHBOR_DIRECTIONS) {
      blockposition_mutableblockposition.a(position, enumdirection);
      final IBlockData iblockdata1 = generatoraccess.getType(blockposition_mutableblockposition);
      final Material type = CraftMagicNumbers.getMaterial(iblockdata1.getBlock());
      // chorus plants and mushroom blocks are left untouched
      if (type != Material.CHORUS_PLANT && type != Material.MUSHROOM_STEM
          && type != Material.BROWN_MUSHROOM_BLOCK && type != Material.RED_MUSHROOM_BLOCK) {
        // The neighbour recomputes its state from this block's state seen through the face
        // pointing back at it. Block.a then receives the old and new neighbour states with 0 and
        // 512 and applies any change at the neighbour's position.
        IBlockData iblockdata2 = iblockdata1
            .updateState(enumdirection.opposite(), iblockdata, generatoraccess,
                blockposition_mutableblockposition, position);
        net.minecraft.server.v1_16_R3.Block.a(iblockdata1, iblockdata2, generatoraccess,
            blockposition_mutableblockposition, 0, 512);
      }
    }
  }

  @Override
  public void scheduleBlockTick(Block block) {
    // Queues a block tick, with the argument 2, for the block type found at the position when the
    // call is made.
    Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
    GeneratorAccess generator = ((CraftChunk) block.getChunk()).getCraftWorld().getHandle();
    BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());

    net.minecraft.server.v1_16_R3.Block nmsBlock = chunk.getType(position).getBlock();
    generator.getBlockTickList().a(position, nmsBlock, 2);
  }

  @Override
  public void setObserverPowered(Block block, boolean powered) {
    Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
    BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
    // Replaces only the observer property b and writes the state with 2. No redstone event is
    // fired and no tick is queued, unlike in toggleObserver.
    IBlockData blockData = chunk.getBlockData(position);
    ((CraftWorld) block.getWorld()).getHandle().setTypeAndData(position, blockData.set(BlockObserver.b, powered), 2);
  }

  /**
   * Flips the observer property b, but first fires a redstone change event: 15 to 0 when switching
   * off and 0 to 15 when switching on. If a listener changes the new current away from the
   * expected value, the method returns and the block is left as it was. Only the switch-on path
   * also queues a block tick for the observer.
   */
  @Override
  public void toggleObserver(Block block) {
    Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
    WorldServer world = chunk.world;
    BlockPosition pt = new BlockPosition(block.getX(), block.getY(), block.getZ());
    IBlockData blockData = chunk.getBlockData(pt);
    net.minecraft.server.v1_16_R3.Block observer = chunk.getType(pt).getBlock();
    boolean powered = blockData.get(BlockObserver.b);
    if (powered) {
      if (CraftEventFactory.callRedstoneChange(world, pt, 15, 0)
          .getNewCurrent() != 0) {
        return;
      }
      world.setTypeAndData(pt, blockData.set(BlockObserver.b, false), 2);
    } else {
      if (CraftEventFactory.callRedstoneChange(world, pt, 0, 15)
          .getNewCurrent() != 15) {
        return;
      }
      world.setTypeAndData(pt, blockData.set(BlockObserver.b, true), 2);
      world.getBlockTickList().a(pt, observer, 2);
    }
  }

  @Override
  public boolean scheduleNearbyFluids(Block block) {
    // Checks all six neighbours and queues a fluid tick, with the argument 5, for each neighbour
    // whose fluid is not empty. The result is true if any tick was queued; for example, lava to
    // the east and water below queue two ticks and return true.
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

  @Override
  public void setRedstonePower(Block block, int power) {
  }

  /**
   * Offsets by the direction's unit steps; for example, (10, 64, -3) with DOWN gives (10, 63, -3).
   */
  private static BlockPosition offsetPosition(BlockPosition start, EnumDirection dir) {
    return new BlockPosition(start.getX() + dir.getAdjacentX(), start.getY() + dir.getAdjacentY(),
        start.getZ() + dir.getAdjacentZ());
  }
}
