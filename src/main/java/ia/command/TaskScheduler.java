package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;

/**
 * Runs the plug-in's work later on the server's main thread, or off it.
 */
public class TaskScheduler {
    public static void runAsync(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), task);
    }

    public static void runLater(Runnable task, long delay) {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), task, delay);
    }

    public static void run(Runnable task) {
        Bukkit.getScheduler().runTask(Main.getInstance(), task);
    }
}
