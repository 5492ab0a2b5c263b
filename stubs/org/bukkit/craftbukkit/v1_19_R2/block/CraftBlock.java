// Stand-in for CraftBukkit's block: a position in a world whose state the world keeps.
package org.bukkit.craftbukkit.v1_19_R2.block;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public IBlockData getNMS() {
        return new IBlockData(getBlockData());
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    @Override
    public BlockData getBlockData() {
        return world.getBlockDataAt(x, y, z);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    @Override
    public Material getType() {
        return getBlockData().getMaterial();
    }

    @Override
    public byte getLightFromSky() {
        // Always full sky light, unlike CraftBukkit, which reads the light level at the block.
        return 15;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public void setBlockData(BlockData data) {
        setBlockData(data, true);
    }

    @Override
    public void setBlockData(BlockData data, boolean applyPhysics) {
        world.setBlockDataAt(x, y, z, data, applyPhysics);
    }

    @Override
    public void setType(Material type) {
        setType(type, true);
    }

    @Override
    public void setType(Material type, boolean applyPhysics) {
        setBlockData(type.createBlockData(), applyPhysics);
    }

    @Override
    public BlockState getState() {
        BlockData data = getBlockData();
        if (data.getMaterial() == Material.CAMPFIRE || data.getMaterial() == Material.SOUL_CAMPFIRE) {
            return new CraftCampfire(this);
        }
        return new BlockState() {
            @Override
            public Block getBlock() {
                return CraftBlock.this;
            }

            @Override
            public BlockData getBlockData() {
                return data;
            }
        };
    }

    @Override
    public Biome getBiome() {
        // Always plains, even where the world holds another biome key. CraftBukkit returns the
        // block's actual biome.
        return Biome.PLAINS;
    }

    @Override
    public Collection<ItemStack> getDrops() {
        return getDrops(null);
    }

    @Override
    public Collection<ItemStack> getDrops(ItemStack tool) {
        // The tool is ignored, and any non-air block drops one item of its own type. The server
        // rolls the block's loot table instead.
        return getType().isAir() ? List.of() : List.of(new ItemStack(getType()));
    }

    @Override
    public BoundingBox getBoundingBox() {
        // Every non-air block is a full cube here, while CraftBukkit uses the block's real shape.
        return getType().isAir() ? new BoundingBox(x, y, z, x, y, z) : new BoundingBox(x, y, z, x + 1, y + 1, z + 1);
    }

    @Override
    public boolean isEmpty() {
        return getType().isAir();
    }

    @Override
    public boolean isLiquid() {
        return getType() == Material.WATER || getType() == Material.LAVA;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftBlock b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return (y * 31 + x) * 31 + z;
    }

    @Override
    public String toString() {
        return "CraftBlock{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}";
    }
}
