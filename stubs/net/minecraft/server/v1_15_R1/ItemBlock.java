// Compile-only stand-in for net.minecraft.server.v1_15_R1.ItemBlock (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class ItemBlock extends Item {
    public EnumInteractionResult a(BlockActionContext context) {
        throw new UnsupportedOperationException();
    }
}
