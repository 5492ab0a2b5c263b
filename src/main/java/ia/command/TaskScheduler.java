package ia.command;

import dev.lone.itemsadder.Main;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.scheduler.BukkitTask;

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

    public static void runNextTickIf(Runnable task, boolean condition) {
        if (condition) {
            runLater(task, 1);
        }
    }

    public static void runDelayedIf(Runnable task, boolean condition, int delay) {
        if (condition) {
            runLater(task, delay);
        }
    }

    public static void runRepeating(Runnable task, long period) {
        Bukkit.getScheduler().runTaskTimer(Main.getInstance(), task, 0, period);
    }

    /**
     * The task is handed its own handle, so it can cancel itself.
     */
    public static void runTimer(Consumer<BukkitTask> task, long delay, long period) {
        BukkitTask[] handle = new BukkitTask[1];
        handle[0] = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> task.accept(handle[0]), delay, period);
    }

    /**
     * Like runTimer, with each run off the server thread.
     */
    public static void runTimerAsync(Consumer<BukkitTask> task, long delay, long period) {
        BukkitTask[] handle = new BukkitTask[1];
        handle[0] = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> runAsync(() -> task.accept(handle[0])), delay, period);
    }

    /**
     * Unregisters the plug-in's event listeners of the given class.
     */
    public static void removeListeners(Class<?> listenerClass) {
        for (HandlerList handlers : HandlerList.getHandlerLists()) {
            for (RegisteredListener listener : handlers.getRegisteredListeners()) {
                if (listenerClass.isInstance(listener.getListener())) {
                    handlers.unregister(listener.getListener());
                }
            }
        }
    }
}
