// Stand-in for the server's block type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.IBlockData;

public class Block {
    public final String name;
    private final IBlockData defaultState = new IBlockData(this);

    public Block(String name) {
        this.name = name;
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
