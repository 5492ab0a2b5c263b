package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;

/**
 * Runs the plug-in's work off the server thread.
 */
public class TaskScheduler {
    public static void runAsync(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), task);
    }
}
