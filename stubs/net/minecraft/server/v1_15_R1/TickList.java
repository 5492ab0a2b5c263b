// Compile-only stand-in for net.minecraft.server.v1_15_R1.TickList (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class TickList<T> {
    public void a(BlockPosition position, T type, int delay) {
        throw new UnsupportedOperationException();
    }
}
