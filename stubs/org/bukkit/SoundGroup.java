// Stand-in for the Bukkit API's SoundGroup (type only).
package org.bukkit;

public interface SoundGroup {
}
