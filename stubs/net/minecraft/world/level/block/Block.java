// Stand-in for the server's Block: the block of one material; blocks that keep a tile entity are BlockTileEntity.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.Material;

public class Block {
    private final Material material;
    public final String name;
    private final IBlockData defaultState = new IBlockData(this);

    protected Block(Material material) {
        this.material = material;
        this.name = material.name().toLowerCase();
    }

    public Block(String name) {
        this.material = Material.matchMaterial(name);
        this.name = name;
    }

    /**
     * Only chests and spawners become BlockTileEntity here, though on the server furnaces, hoppers
     * and signs keep tile entities too.
     */
    public static Block of(Material material) {
        return switch (material) {
            case CHEST, SPAWNER -> new BlockTileEntity(material);
            default -> new Block(material);
        };
    }

    public Material getMaterial() {
        return material;
    }

    /**
     * The block's default state.
     */
    public IBlockData n() {
        return defaultState;
    }

    public IBlockData getBlockData() {
        throw new UnsupportedOperationException();
    }

    public IBlockData m() {
        throw new UnsupportedOperationException();
    }
}
