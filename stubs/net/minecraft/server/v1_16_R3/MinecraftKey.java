// Compile-only stand-in for net.minecraft.server.v1_16_R3.MinecraftKey (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class MinecraftKey {
    public String getKey() {
        throw new UnsupportedOperationException();
    }
}
