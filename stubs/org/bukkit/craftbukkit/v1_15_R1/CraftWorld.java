// Stand-in for the CraftBukkit world of an older server version; it only has to compile, so its members throw.
package org.bukkit.craftbukkit.v1_15_R1;

public class CraftWorld {
    public net.minecraft.server.v1_15_R1.WorldServer getHandle() {
        throw new UnsupportedOperationException();
    }
}
