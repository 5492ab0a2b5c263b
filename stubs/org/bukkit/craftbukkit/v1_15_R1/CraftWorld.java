// Compile-only stand-in for org.bukkit.craftbukkit.v1_15_R1.CraftWorld (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_15_R1;

import net.minecraft.server.v1_15_R1.WorldServer;

public class CraftWorld {
    public WorldServer getHandle() {
        throw new UnsupportedOperationException();
    }
}
