// Compile-only stand-in for net.minecraft.server.v1_16_R3.BlockActionContext (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class BlockActionContext {
    public BlockActionContext(EntityHuman human, EnumHand hand, ItemStack item, MovingObjectPositionBlock hit) {
        throw new UnsupportedOperationException();
    }
}
