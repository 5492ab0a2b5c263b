// Compile-only stand-in for org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_16_R3.block;

import net.minecraft.server.v1_16_R3.IBlockData;

public class CraftBlock {
    public IBlockData getNMS() {
        throw new UnsupportedOperationException();
    }
}
