// Compile-only stand-in for org.bukkit.craftbukkit.v1_17_R1.block.CraftBlock (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_17_R1.block;

import net.minecraft.world.level.block.state.IBlockData;

public class CraftBlock {
    public IBlockData getNMS() {
        throw new UnsupportedOperationException();
    }
}
