// Compile-only stand-in for org.bukkit.craftbukkit.v1_16_R3.CraftWorld (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.WorldServer;

public class CraftWorld {
    public WorldServer getHandle() {
        throw new UnsupportedOperationException();
    }
}
