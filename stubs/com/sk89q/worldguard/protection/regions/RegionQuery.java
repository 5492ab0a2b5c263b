// Stand-in for WorldGuard's RegionQuery: the state of flags at a location, a deny of any region there winning over an allow.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    /**
     * Whether the flags allow the player at the location: a region there that denies one of them
     * denies, else a region that allows or the flag's default decides.
     */
    public boolean testState(Location location, LocalPlayer player, StateFlag... flags) {
        // Ignores the player and region priority, which WorldGuard's query weighs.
        StateFlag.State result = null;
        for (StateFlag flag : flags) {
            StateFlag.State state = flag.getDefault();
            for (RegionContainer.Region region : container.regions) {
                if (region.flag() == flag && region.contains(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ())) {
                    state = state == StateFlag.State.DENY ? state : region.state();
                }
            }
            result = result == StateFlag.State.DENY || state == null ? result : state;
        }
        return result == StateFlag.State.ALLOW;
    }
}
