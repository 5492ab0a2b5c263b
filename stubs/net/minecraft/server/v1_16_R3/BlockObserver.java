// Compile-only stand-in for net.minecraft.server.v1_16_R3.BlockObserver (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class BlockObserver extends Block {
    /**
     * Null in this stub, unlike the server's block state property.
     */
    public static BlockStateBoolean b;
}
