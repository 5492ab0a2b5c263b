package ia.nms.blocks.impl;

import ia.nms.blocks.BlockBackend;
import ia.nms.blocks.BlockCategory;
import ia.nms.blocks.BlockHelper;

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.ITileEntity;
import net.minecraft.server.v1_16_R3.Item;
import net.minecraft.server.v1_16_R3.Material;
import net.minecraft.server.v1_16_R3.World;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.CraftChunk;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_16_R3.util.CraftMagicNumbers;

/**
 * Block backend for the 1.16 server build; it matches the 1.15 one except for the heightmap lookup
 * call.
 */
public class v1_16_R3 implements BlockBackend {

    private BlockHelper owner;

    public v1_16_R3(BlockHelper owner) {
        this.owner = owner;
    }

    @Override
    public Class getMaterialClass() {
        return Material.class;
    }

    @Override
    public boolean isMaterial(Block block, BlockCategory category) {
        // Throws NullPointerException when the category has no entry in the owner's material map.
        return ((Material) owner.nmsMaterials.get(category)).equals(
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
        // Shifting right by 4 turns block x and z into chunk coordinates, and works for negative
        // values too.
        return handle.getChunkAt(
                block.getX() >> 4,
                block.getZ() >> 4
        ).getType(pos).getBlock() instanceof ITileEntity;

    }

    @Override
    public boolean isReplaceable2(Block block) {
        return ((CraftBlock)block).getNMS().getMaterial().isReplaceable();
    }

    @Override
    public boolean isLiquid2(Block block) {
        return ((CraftBlock)block).getNMS().getMaterial().isLiquid();
    }

    @Override
    public boolean isAirBelow(Block block) {
        // Materials are compared by reference against the shared AIR constant.
        return ((CraftBlock)block.getRelative(BlockFace.DOWN)).getNMS().getMaterial() == Material.AIR;

    }

    @Override
    public int getHighestBlockY2(Chunk chunk, int x, int z, HeightMap heightmap) {
        // The server's chunk method here is getHighestBlock rather than getHighestBlockY.
        return ((CraftChunk)chunk).getHandle().getHighestBlock(toNmsHeightMap(heightmap), x, z);
    }

    /**
     * Left empty because this build uses readable field names, and the helper fills its map from
     * them instead.
     */
    @Override
    public void registerMaterials(BlockHelper blockhelper) {

    }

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
        // Reached only if Bukkit has a heightmap constant that is not mapped above.
        throw(new EnumConstantNotPresentException(net.minecraft.server.v1_16_R3.HeightMap.Type.class, hm.name()));
    }

    @Override
    public int getItemId(org.bukkit.Material material) {
        // The shared cache is filled on first use; a race only repeats the same lookup.
        Integer id = (Integer)itemIdCache.get(material);
        if (id == null) {
            id = Item.getId(CraftMagicNumbers.getItem(material));
            itemIdCache.put(material, id);
        }
        return id;
    }

}
