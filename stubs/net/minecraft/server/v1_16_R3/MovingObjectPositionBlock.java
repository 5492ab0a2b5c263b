// Compile-only stand-in for net.minecraft.server.v1_16_R3.MovingObjectPositionBlock (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class MovingObjectPositionBlock {
    public MovingObjectPositionBlock(Vec3D hit, EnumDirection direction, BlockPosition position, boolean inside) {
        throw new UnsupportedOperationException();
    }
}
