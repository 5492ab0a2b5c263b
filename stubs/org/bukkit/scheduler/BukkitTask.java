// Stand-in for the Bukkit API's BukkitTask.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    boolean isCancelled();

    void cancel();
}
