// Compile-only stand-in for net.minecraft.server.v1_16_R3.EnumDirection (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

/**
 * Methods throw; the server's directions give their unit offsets and opposites.
 */
public enum EnumDirection {
    WEST, EAST, NORTH, SOUTH, DOWN, UP;

    public static EnumDirection[] a(Entity entity) {
        throw new UnsupportedOperationException();
    }

    public int getAdjacentX() {
        throw new UnsupportedOperationException();
    }

    public int getAdjacentY() {
        throw new UnsupportedOperationException();
    }

    public int getAdjacentZ() {
        throw new UnsupportedOperationException();
    }

    public EnumDirection opposite() {
        throw new UnsupportedOperationException();
    }
}
