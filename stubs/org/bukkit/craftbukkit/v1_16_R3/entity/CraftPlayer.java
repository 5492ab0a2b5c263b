// Stand-in for the CraftBukkit player of an older server version; it only has to compile, so its members throw.
package org.bukkit.craftbukkit.v1_16_R3.entity;

public class CraftPlayer {
    public net.minecraft.server.v1_16_R3.EntityPlayer getHandle() {
        throw new UnsupportedOperationException();
    }
}
