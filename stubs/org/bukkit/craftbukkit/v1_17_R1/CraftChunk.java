// Compile-only stand-in for org.bukkit.craftbukkit.v1_17_R1.CraftChunk (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_17_R1;

import net.minecraft.world.level.chunk.Chunk;

public class CraftChunk {
    public Chunk getHandle() {
        throw new UnsupportedOperationException();
    }
}
