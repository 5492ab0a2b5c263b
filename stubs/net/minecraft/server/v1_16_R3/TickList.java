// Compile-only stand-in for net.minecraft.server.v1_16_R3.TickList (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class TickList<T> {
    public void a(BlockPosition position, T type, int delay) {
        throw new UnsupportedOperationException();
    }
}
