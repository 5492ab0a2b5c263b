// Compile-only stand-in for org.bukkit.craftbukkit.v1_16_R3.event.CraftEventFactory (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_16_R3.event;

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.World;
import org.bukkit.event.block.BlockRedstoneEvent;

public class CraftEventFactory {
    public static BlockRedstoneEvent callRedstoneChange(World world, BlockPosition position, int oldCurrent, int newCurrent) {
        throw new UnsupportedOperationException();
    }
}
