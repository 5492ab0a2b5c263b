// Stand-in for the CraftBukkit player of an older server version; it only has to compile, so its members throw.
package org.bukkit.craftbukkit.v1_18_R2.entity;

public class CraftPlayer {
    public net.minecraft.server.level.EntityPlayer getHandle() {
        throw new UnsupportedOperationException();
    }
}
