// Stand-in for the Bukkit API's ChunkSnapshot (type only).
package org.bukkit;

public interface ChunkSnapshot {
}
