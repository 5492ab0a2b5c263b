// Stand-in for the CraftBukkit world of an older server version; it only has to compile, so its members throw.
package org.bukkit.craftbukkit.v1_16_R3;

public class CraftWorld {
    public net.minecraft.server.v1_16_R3.WorldServer getHandle() {
        throw new UnsupportedOperationException();
    }
}
