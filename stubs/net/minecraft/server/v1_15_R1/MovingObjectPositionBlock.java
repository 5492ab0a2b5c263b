// Compile-only stand-in for net.minecraft.server.v1_15_R1.MovingObjectPositionBlock (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class MovingObjectPositionBlock {
    public MovingObjectPositionBlock(Vec3D hit, EnumDirection direction, BlockPosition position, boolean inside) {
        throw new UnsupportedOperationException();
    }
}
