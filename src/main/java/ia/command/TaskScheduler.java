package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;

/**
 * Runs tasks on the server's main thread.
 */
public class TaskScheduler {
    public static void runLater(Runnable task, long delay) {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), task, delay);
    }
}
