// Stand-in for the Bukkit API's PistonMoveReaction.
package org.bukkit.block;

public enum PistonMoveReaction {
    MOVE, BREAK, BLOCK
}
