/*
 * Serves block, world and item queries for a v1_19_R2 CraftBukkit server by casting Bukkit objects
 * to CraftBukkit types and calling internal methods on their handles. A BlockCategory-to-Material
 * lookup links two methods: registerMaterials stores it on the helper passed in, and isMaterial
 * reads it from the helper kept since construction. The same helper must therefore be registered
 * first. getHighestBlockY relies on toNmsHeightMap, and getItemId remembers each computed id in
 * itemIdCache.
 */
package ia.nms.blocks.impl2;

import ia.nms.blocks.BlockBackend;
import ia.nms.blocks.BlockCategory;
import ia.nms.blocks.BlockHelper;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.ITileEntity;
import net.minecraft.world.level.levelgen.HeightMap;
import net.minecraft.world.level.material.Material;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R2.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_19_R2.util.CraftMagicNumbers;

/**
 * Block, Chunk and World arguments are cast to CraftBukkit classes, so instances from other
 * implementations raise ClassCastException.
 */
public class v1_19_R2 implements BlockBackend {

    /**
     * Source of the nmsMaterials lookup that isMaterial reads; it is assigned only in the
     * constructor.
     */
    private BlockHelper context;

    public v1_19_R2(BlockHelper context) {
        this.context = context;
    }

    @Override
    public Class getMaterialClass() {
        return Material.class;
    }

    @Override
    public boolean isMaterial(Block block, BlockCategory category) {
        // Looks up the category's Material first, then takes d() of what the chunk handle's a_
        // returns for the block position and compares the two with equals. The lookup result is
        // the receiver, so the category must already be registered.
        return ((Material) context.nmsMaterials.get(category)).equals(((CraftChunk) block.getChunk()).getHandle().a_(new BlockPosition(block.getX(), block.getY(), block.getZ())).d());
    }

    @Override
    public boolean isRaining(Block block) {
        return ((CraftWorld) block.getWorld()).getHandle().t(new BlockPosition(block.getX(), block.getY(), block.getZ()));
    }

    @Override
    public boolean isTileEntityType(org.bukkit.Material material) {
        // Works from the material alone: true when the block that CraftMagicNumbers maps it to
        // implements ITileEntity, whatever is placed in the world.
        return CraftMagicNumbers.getBlock(material) instanceof ITileEntity;
    }

    @Override
    public boolean isTileEntity(Block block) {
        // Tests what is actually placed, through the chunk at the block's chunk coordinates.
        // Because the shift floors, z = 16 gives chunk 1 and z = -16 gives chunk -1.
        WorldServer handle = ((CraftWorld) block.getWorld()).getHandle();
        BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
        // chunk coordinates are block coordinates divided by 16
        return handle.d(block.getX() >> 4, block.getZ() >> 4).a_(position).b() instanceof ITileEntity;
    }

    @Override
    public boolean isReplaceable(Block block) {
        return ((CraftBlock) block).getNMS().d().e();
    }

    @Override
    public boolean isLiquid(Block block) {
        // Returns a() of the same getNMS().d() value that isReplaceable and isAirBelow read.
        return ((CraftBlock) block).getNMS().d().a();
    }

    @Override
    public boolean isAirBelow(Block block) {
        // Inspects the block at y - 1 by reference against Material.a, the AIR constant,
        // independent of the nmsMaterials lookup.
        return ((CraftBlock) block.getRelative(BlockFace.DOWN)).getNMS().d() == Material.a;
    }

    @Override
    public int getHighestBlockY(Chunk chunk, int x, int z, org.bukkit.HeightMap map) {
        // toNmsHeightMap runs first, so an unmapped constant throws before the chunk handle is
        // touched.
        return ((CraftChunk) chunk).getHandle().a(toNmsHeightMap(map), x, z);
    }

    public HeightMap.Type toNmsHeightMap(org.bukkit.HeightMap map) {
        // Each constant has one fixed target; MOTION_BLOCKING, for example, gives
        // HeightMap.Type.e. A null map throws at the switch.
        switch (map) {
            case MOTION_BLOCKING:
                return HeightMap.Type.e;

            case MOTION_BLOCKING_NO_LEAVES:
                return HeightMap.Type.f;

            case OCEAN_FLOOR:
                return HeightMap.Type.d;

            case OCEAN_FLOOR_WG:
                return HeightMap.Type.c;

            case WORLD_SURFACE:
                return HeightMap.Type.b;

            case WORLD_SURFACE_WG:
                return HeightMap.Type.a;

            default:
                throw new EnumConstantNotPresentException(HeightMap.Type.class, map.name());
        }
    }

    @Override
    public void registerMaterials(BlockHelper helper) {
        // Each put overwrites any earlier value for its category, so the lookup holds at most one
        // Material per listed category.
        helper.nmsMaterials.put(BlockCategory.AIR, Material.a);
        helper.nmsMaterials.put(BlockCategory.STRUCTURE_VOID, Material.b);
        helper.nmsMaterials.put(BlockCategory.PORTAL, Material.c);
        helper.nmsMaterials.put(BlockCategory.WOOL, Material.d);
        helper.nmsMaterials.put(BlockCategory.PLANT, Material.e);
        helper.nmsMaterials.put(BlockCategory.WATER_PLANT, Material.f);
        helper.nmsMaterials.put(BlockCategory.REPLACEABLE_PLANT, Material.g);
        helper.nmsMaterials.put(BlockCategory.REPLACEABLE_WATER_PLANT, Material.i);
        helper.nmsMaterials.put(BlockCategory.WATER, Material.j);
        helper.nmsMaterials.put(BlockCategory.BUBBLE_COLUMN, Material.k);
        helper.nmsMaterials.put(BlockCategory.LAVA, Material.l);
        helper.nmsMaterials.put(BlockCategory.PACKED_ICE, Material.m);
        helper.nmsMaterials.put(BlockCategory.FIRE, Material.n);
        helper.nmsMaterials.put(BlockCategory.ORIENTABLE, Material.o);
        helper.nmsMaterials.put(BlockCategory.WEB, Material.p);
        helper.nmsMaterials.put(BlockCategory.BUILDABLE_GLASS, Material.r);
        helper.nmsMaterials.put(BlockCategory.CLAY, Material.s);
        helper.nmsMaterials.put(BlockCategory.EARTH, Material.t);
        helper.nmsMaterials.put(BlockCategory.GRASS, Material.u);
        helper.nmsMaterials.put(BlockCategory.SNOW_LAYER, Material.v);
        helper.nmsMaterials.put(BlockCategory.SAND, Material.w);
        helper.nmsMaterials.put(BlockCategory.SPONGE, Material.x);
        helper.nmsMaterials.put(BlockCategory.SHULKER_SHELL, Material.y);
        helper.nmsMaterials.put(BlockCategory.WOOD, Material.z);
        helper.nmsMaterials.put(BlockCategory.NETHER_WOOD, Material.A);
        helper.nmsMaterials.put(BlockCategory.BAMBOO_SAPLING, Material.B);
        helper.nmsMaterials.put(BlockCategory.BAMBOO, Material.C);
        helper.nmsMaterials.put(BlockCategory.CLOTH, Material.D);
        helper.nmsMaterials.put(BlockCategory.TNT, Material.E);
        helper.nmsMaterials.put(BlockCategory.LEAVES, Material.F);
        helper.nmsMaterials.put(BlockCategory.SHATTERABLE, Material.G);
        helper.nmsMaterials.put(BlockCategory.ICE, Material.H);
        helper.nmsMaterials.put(BlockCategory.CACTUS, Material.I);
        helper.nmsMaterials.put(BlockCategory.STONE, Material.J);
        helper.nmsMaterials.put(BlockCategory.ORE, Material.K);
        helper.nmsMaterials.put(BlockCategory.SNOW_BLOCK, Material.L);
        helper.nmsMaterials.put(BlockCategory.HEAVY, Material.M);
        helper.nmsMaterials.put(BlockCategory.PISTON, Material.O);
        helper.nmsMaterials.put(BlockCategory.DRAGON_EGG, Material.R);
        helper.nmsMaterials.put(BlockCategory.CAKE, Material.S);
    }

    @Override
    public int getItemId(org.bukkit.Material material) {
        // ids are looked up once per material and cached
        Integer integer = (Integer) itemIdCache.get(material);

        // The first request for a material computes the id and stores it; later requests return
        // the cached Integer.
        if (integer == null) {
            integer = Item.a(CraftMagicNumbers.getItem(material));
            itemIdCache.put(material, integer);
        }

        return integer;
    }
}
