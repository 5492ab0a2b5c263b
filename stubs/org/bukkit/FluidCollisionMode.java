// Stand-in for the Bukkit API's FluidCollisionMode.
package org.bukkit;

public enum FluidCollisionMode {
    NEVER, SOURCE_ONLY, ALWAYS
}
