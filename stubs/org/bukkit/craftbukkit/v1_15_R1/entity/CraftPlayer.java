// Compile-only stand-in for org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_15_R1.entity;

import net.minecraft.server.v1_15_R1.EntityPlayer;

public class CraftPlayer {
    public EntityPlayer getHandle() {
        throw new UnsupportedOperationException();
    }
}
