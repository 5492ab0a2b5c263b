// Compile-only stand-in for net.minecraft.server.v1_15_R1.BlockActionContext (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class BlockActionContext extends ItemActionContext {
    public BlockActionContext(ItemActionContext context) {
        super(null, null, null);
        throw new UnsupportedOperationException();
    }
}
