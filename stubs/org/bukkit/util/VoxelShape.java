// Stand-in for the Bukkit API's VoxelShape (type only).
package org.bukkit.util;

public interface VoxelShape {
}
