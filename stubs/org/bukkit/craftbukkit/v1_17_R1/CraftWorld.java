// Compile-only stand-in for org.bukkit.craftbukkit.v1_17_R1.CraftWorld (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_17_R1;

import net.minecraft.server.level.WorldServer;

public class CraftWorld {
    public WorldServer getHandle() {
        throw new UnsupportedOperationException();
    }
}
