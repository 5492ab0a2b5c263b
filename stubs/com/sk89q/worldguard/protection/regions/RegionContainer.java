// Stand-in for WorldGuard's region container: the regions of every world, each a cuboid of blocks with the flags set on it.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;

public class RegionContainer {
    final List<Region> regions = new CopyOnWriteArrayList<>();

    public RegionQuery createQuery() {
        return new RegionQuery(this);
    }

    /**
     * What defining a region from one block to another and setting a flag on it do.
     */
    public void setFlag(Block from, Block to, StateFlag flag, StateFlag.State state) {
        regions.add(new Region(from, to, flag, state));
    }

    record Region(Block from, Block to, StateFlag flag, StateFlag.State state) {
        boolean contains(org.bukkit.World world, int x, int y, int z) {
            return from.getWorld() == world && within(x, from.getX(), to.getX()) && within(y, from.getY(), to.getY()) && within(z, from.getZ(), to.getZ());
        }

        private static boolean within(int value, int a, int b) {
            return value >= Math.min(a, b) && value <= Math.max(a, b);
        }
    }
}
