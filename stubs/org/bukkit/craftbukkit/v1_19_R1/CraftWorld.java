// Stand-in for the CraftBukkit world of an older server version; it only has to compile, so its members throw.
package org.bukkit.craftbukkit.v1_19_R1;

public class CraftWorld {
    public net.minecraft.server.level.WorldServer getHandle() {
        throw new UnsupportedOperationException();
    }
}
