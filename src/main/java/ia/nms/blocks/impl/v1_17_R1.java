/*
 * Implements the block backend against the server's internal classes for the v1_17_R1 CraftBukkit
 * package: each query casts the Bukkit chunk, world or block to its Craft type, takes the internal
 * handle and reads block state, material or world data from it. BlockHelper creates it and passes
 * itself in, so isMaterial can compare a block's material with the constant that registerMaterials
 * stored under a category in nmsMaterials. getItemId memoizes its lookups in the interface's
 * shared itemIdCache.
 */
package ia.nms.blocks.impl;

import ia.nms.blocks.BlockBackend;
import ia.nms.blocks.BlockCategory;
import ia.nms.blocks.BlockHelper;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.ITileEntity;
import net.minecraft.world.level.material.Material;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_17_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_17_R1.util.CraftMagicNumbers;

public class v1_17_R1 implements BlockBackend {

    /**
     * The helper whose nmsMaterials map isMaterial reads; registerMaterials writes to the helper
     * passed as its argument instead.
     */
    private BlockHelper owner;

    public v1_17_R1(BlockHelper owner) {
        this.owner = owner;
    }

    @Override
    public Class getMaterialClass() {
        // BlockHelper scans this class for static fields named like the categories when the
        // ServerSupport flag is off.
        return Material.class;
    }

    @Override
    public boolean isMaterial(Block block, BlockCategory category) {
        // Reads the block state at the block's coordinates through the chunk handle and compares
        // its material with the registered constant; the category must have an entry, because a
        // missing one yields null and the equals call then throws NullPointerException.
        return ((Material)owner.nmsMaterials.get(category)).equals(
                ((CraftChunk)block.getChunk()).getHandle().getType(new BlockPosition(block.getX(), block.getY(), block.getZ())).getMaterial()
        );
    }

    @Override
    public boolean isRaining(Block block) {
        return ((CraftWorld)block.getWorld()).getHandle().isRainingAt(new BlockPosition(block.getX(), block.getY(), block.getZ()));
    }

    @Override
    public boolean isTileEntityType(org.bukkit.Material material) {
        // Classifies by the internal block type mapped from the material: true when that block
        // class implements ITileEntity, with no world lookup.
        return CraftMagicNumbers.getBlock(material) instanceof ITileEntity;
    }

    @Override
    public boolean isTileEntity(Block block) {
        WorldServer handle = ((CraftWorld)block.getWorld()).getHandle();
        BlockPosition pos = new BlockPosition(block.getX(), block.getY(), block.getZ());
        // The shifts turn block coordinates into chunk coordinates by flooring division by 16, so
        // x = 17 gives chunk 1 and x = -1 gives chunk -1, while the state lookup still uses the
        // absolute position.
        return handle.getChunkAt(
                block.getX() >> 4,
                block.getZ() >> 4
        ).getType(pos).getBlock() instanceof ITileEntity;

    }

    @Override
    public boolean isReplaceable(Block block) {
        // The cast requires the server's own CraftBlock; the answer comes from the material of the
        // block's internal state.
        return ((CraftBlock)block).getNMS().getMaterial().isReplaceable();
    }

    @Override
    public boolean isLiquid(Block block) {
        // Same path as isReplaceable, reading the material's liquid flag instead.
        return ((CraftBlock)block).getNMS().getMaterial().isLiquid();
    }

    @Override
    public boolean isAirBelow(Block block) {
        // Identity comparison, applied to the block directly below, with the constant that
        // registerMaterials stores under BlockCategory.AIR.
        return ((CraftBlock)block.getRelative(BlockFace.DOWN)).getNMS().getMaterial() == Material.a;

    }

    @Override
    public int getHighestBlockY(Chunk chunk, int x, int z, HeightMap heightmap) {
        // x and z go to the chunk handle unchanged; only the heightmap type is converted first.
        return ((CraftChunk)chunk).getHandle().getHighestBlock(toNmsHeightMap(heightmap), x, z);
    }

    /**
     * Maps each of the six Bukkit heightmap types to a distinct internal type; a null argument
     * makes the switch itself throw NullPointerException.
     */
    public net.minecraft.world.level.levelgen.HeightMap.Type toNmsHeightMap(HeightMap hm) {
        switch (hm) {
            case MOTION_BLOCKING: {
                return net.minecraft.world.level.levelgen.HeightMap.Type.e;
            }
            case MOTION_BLOCKING_NO_LEAVES: {
                return net.minecraft.world.level.levelgen.HeightMap.Type.f;
            }
            case OCEAN_FLOOR: {
                return net.minecraft.world.level.levelgen.HeightMap.Type.d;
            }
            case OCEAN_FLOOR_WG: {
                return net.minecraft.world.level.levelgen.HeightMap.Type.c;
            }
            case WORLD_SURFACE: {
                return net.minecraft.world.level.levelgen.HeightMap.Type.b;
            }
            case WORLD_SURFACE_WG: {
                return net.minecraft.world.level.levelgen.HeightMap.Type.a;
            }
        }
        // Reached only by a heightmap value the switch does not list, which is reported by its
        // name.
        throw(new EnumConstantNotPresentException(net.minecraft.world.level.levelgen.HeightMap.Type.class, hm.name()));
    }

    @Override
    public void registerMaterials(BlockHelper blockhelper) {
        blockhelper.nmsMaterials.put(BlockCategory.AIR                          ,Material.a);
        blockhelper.nmsMaterials.put(BlockCategory.STRUCTURE_VOID               ,Material.b);
        blockhelper.nmsMaterials.put(BlockCategory.PORTAL                       ,Material.c);
        blockhelper.nmsMaterials.put(BlockCategory.WOOL                         ,Material.d);
        blockhelper.nmsMaterials.put(BlockCategory.PLANT                        ,Material.e);
        blockhelper.nmsMaterials.put(BlockCategory.WATER_PLANT                  ,Material.f);
        blockhelper.nmsMaterials.put(BlockCategory.REPLACEABLE_PLANT            ,Material.g);
        blockhelper.nmsMaterials.put(BlockCategory.REPLACEABLE_WATER_PLANT      ,Material.i);
        blockhelper.nmsMaterials.put(BlockCategory.WATER                        ,Material.j);
        blockhelper.nmsMaterials.put(BlockCategory.BUBBLE_COLUMN                ,Material.k);
        blockhelper.nmsMaterials.put(BlockCategory.LAVA                         ,Material.l);
        blockhelper.nmsMaterials.put(BlockCategory.PACKED_ICE                   ,Material.m);
        blockhelper.nmsMaterials.put(BlockCategory.FIRE                         ,Material.n);
        blockhelper.nmsMaterials.put(BlockCategory.ORIENTABLE                   ,Material.o);
        blockhelper.nmsMaterials.put(BlockCategory.WEB                          ,Material.p);
        blockhelper.nmsMaterials.put(BlockCategory.BUILDABLE_GLASS              ,Material.r);
        blockhelper.nmsMaterials.put(BlockCategory.CLAY                         ,Material.s);
        blockhelper.nmsMaterials.put(BlockCategory.EARTH                        ,Material.t);
        blockhelper.nmsMaterials.put(BlockCategory.GRASS                        ,Material.u);
        blockhelper.nmsMaterials.put(BlockCategory.SNOW_LAYER                   ,Material.v);
        blockhelper.nmsMaterials.put(BlockCategory.SAND                         ,Material.w);
        blockhelper.nmsMaterials.put(BlockCategory.SPONGE                       ,Material.x);
        blockhelper.nmsMaterials.put(BlockCategory.SHULKER_SHELL                ,Material.y);
        blockhelper.nmsMaterials.put(BlockCategory.WOOD                         ,Material.z);
        blockhelper.nmsMaterials.put(BlockCategory.NETHER_WOOD                  ,net.minecraft.world.level.material.Material.A);
        blockhelper.nmsMaterials.put(BlockCategory.BAMBOO_SAPLING               ,net.minecraft.world.level.material.Material.B);
        blockhelper.nmsMaterials.put(BlockCategory.BAMBOO                       ,Material.C);
        blockhelper.nmsMaterials.put(BlockCategory.CLOTH                        ,net.minecraft.world.level.material.Material.D);
        blockhelper.nmsMaterials.put(BlockCategory.TNT                          ,net.minecraft.world.level.material.Material.E);
        blockhelper.nmsMaterials.put(BlockCategory.LEAVES                       ,net.minecraft.world.level.material.Material.F);
        blockhelper.nmsMaterials.put(BlockCategory.SHATTERABLE                  ,net.minecraft.world.level.material.Material.G);
        blockhelper.nmsMaterials.put(BlockCategory.ICE                          ,net.minecraft.world.level.material.Material.H);
        blockhelper.nmsMaterials.put(BlockCategory.CACTUS                       ,net.minecraft.world.level.material.Material.I);
        blockhelper.nmsMaterials.put(BlockCategory.STONE                        ,net.minecraft.world.level.material.Material.J);
        blockhelper.nmsMaterials.put(BlockCategory.ORE                          ,net.minecraft.world.level.material.Material.K);
        blockhelper.nmsMaterials.put(BlockCategory.SNOW_BLOCK                   ,net.minecraft.world.level.material.Material.L);
        blockhelper.nmsMaterials.put(BlockCategory.HEAVY                        ,net.minecraft.world.level.material.Material.M);
        blockhelper.nmsMaterials.put(BlockCategory.PISTON                       ,net.minecraft.world.level.material.Material.O);
        blockhelper.nmsMaterials.put(BlockCategory.DRAGON_EGG                   ,net.minecraft.world.level.material.Material.R);
        blockhelper.nmsMaterials.put(BlockCategory.CAKE                         ,net.minecraft.world.level.material.Material.S);
    }

    @Override
    public int getItemId(org.bukkit.Material material) {
        // The cache lives in BlockBackend, so its entries are shared by all implementations; a
        // null result means this material has not been looked up yet.
        Integer id = (Integer)itemIdCache.get(material);
        if (id == null) {
            // On a miss the Bukkit material is mapped to its internal item and that item's numeric
            // id is stored, so a second call with the same material skips both lookups.
            id = Item.getId(CraftMagicNumbers.getItem(material));
            itemIdCache.put(material, id);
        }
        return id;
    }

}
