// Compile-only stand-in for net.minecraft.server.v1_15_R1.Block (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

import java.util.Random;

public class Block {
    public SoundEffectType getStepSound(IBlockData data) {
        throw new UnsupportedOperationException();
    }

    public IBlockData getBlockData() {
        throw new UnsupportedOperationException();
    }

    public Item getItem() {
        throw new UnsupportedOperationException();
    }

    public void tick(IBlockData data, WorldServer world, BlockPosition position, Random random) {
        throw new UnsupportedOperationException();
    }
}
