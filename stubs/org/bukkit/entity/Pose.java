// Stand-in for the Bukkit API's Pose.
package org.bukkit.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, SNEAKING, DYING;
}
