// Stand-in for the server's IBlockData: a block state, made from its Bukkit block data. Members named for older builds throw UnsupportedOperationException.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Material;

import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R2.util.CraftMagicNumbers;

public class IBlockData {
    private final BlockData data;
    public final Block block;

    public IBlockData(BlockData data) {
        this.data = data;
        this.block = CraftMagicNumbers.getBlock(data.getMaterial());
    }

    /**
     * The default state of a block.
     */
    public IBlockData(Block block) {
        this.data = null;
        this.block = block;
    }

    /**
     * The state's material (1.19 name).
     */
    public Material d() {
        return Material.of(data != null ? data.getMaterial() : block.getMaterial());
    }

    /**
     * The state's block (1.18+ name).
     */
    public Block b() {
        return block;
    }

    public Material c() {
        throw new UnsupportedOperationException();
    }

    public Material getMaterial() {
        throw new UnsupportedOperationException();
    }

    public Block getBlock() {
        throw new UnsupportedOperationException();
    }
}
