// Compile-only stand-in for net.minecraft.server.v1_16_R3.Block (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

import java.util.Random;

/**
 * Every method throws; the server's block returns its default state, item and sound.
 */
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

    public void tickAlways(IBlockData data, WorldServer world, BlockPosition position, Random random) {
        throw new UnsupportedOperationException();
    }

    public static void a(IBlockData oldData, IBlockData newData, GeneratorAccess world, BlockPosition position, int flags, int depth) {
        throw new UnsupportedOperationException();
    }
}
