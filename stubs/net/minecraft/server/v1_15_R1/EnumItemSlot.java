// Stand-in for the server equipment slot of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_15_R1;

public class EnumItemSlot {
    public static EnumItemSlot fromName(String name) {
        throw new UnsupportedOperationException();
    }
}
