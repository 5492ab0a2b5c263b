package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;

/**
 * Runs tasks on the server's main thread, or off it with runAsync.
 */
public class TaskScheduler {
    public static void runLater(Runnable task, long delay) {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), task, delay);
    }

    public static void runAsync(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), task);
    }
}
