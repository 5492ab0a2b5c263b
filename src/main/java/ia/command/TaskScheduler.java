/*
 * Wraps the Bukkit scheduler with the plugin's main instance as owner, so Bukkit cancels these
 * tasks when the plugin disables. Delays and periods are in server ticks. runTimer and
 * runTimerAsync pass the task its own BukkitTask so that a repeating task can stop itself, as
 * SoundPlayer.runMuted does. removeListeners works on the global event handler lists rather than
 * the scheduler.
 */
package ia.command;

import java.util.function.Consumer;
import dev.lone.itemsadder.Main;
import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs the plug-in's work later on the server's main thread, or off it.
 */
public class TaskScheduler {
    public static void runAsync(Runnable task) {
        // Runs on a scheduler worker thread, where most of the Bukkit API must not be used.
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), task);
    }

    public static BukkitTask runLater(Runnable task, long delay) {
        return Bukkit.getScheduler().runTaskLater(Main.getInstance(), task, delay);
    }

    public static BukkitTask runSync(Runnable task) {
        return Bukkit.getScheduler().runTask(Main.getInstance(), task);
    }

    public static void runNextTickIf(Runnable task, boolean condition) {
        if (condition) {
            // A delay of 1 runs the task on the next tick; when condition is false nothing is
            // scheduled.
            runLater(task, 1);
        }
    }

    public static void runDelayedIf(Runnable task, boolean condition, int delay) {
        if (condition) {
            runLater(task, delay);
        }
    }

    public static BukkitTask runRepeating(Runnable task, long period) {
        // With a delay of 0 the first run comes on the next tick, then one every period ticks.
        return Bukkit.getScheduler().runTaskTimer(Main.getInstance(), task, 0, period);
    }

    /**
     * The task is handed its own handle, so it can cancel itself.
     */
    public static BukkitTask runTimer(Consumer<BukkitTask> task, long delay, long period) {
        // A one-element array lets the lambda read the handle that runTaskTimer returns. When
        // called from the main thread, the first run comes on a later tick, after this assignment.
        BukkitTask[] handle = new BukkitTask[1];
        handle[0] = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> task.accept(handle[0]), delay, period);
        return handle[0];
    }

    /**
     * Like runTimer, with each run off the server thread.
     */
    public static BukkitTask runTimerAsync(Consumer<BukkitTask> task, long delay, long period) {
        BukkitTask[] handle = new BukkitTask[1];
        // The timer ticks on the main thread and each tick starts a separate async run, so runs
        // can overlap when one takes longer than the period. Cancelling the handle stops new runs,
        // not ones already started.
        handle[0] = Bukkit.getScheduler().runTaskTimer(Main.getInstance(),
                () -> Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> task.accept(handle[0])), delay, period);
        return handle[0];
    }

    /**
     * Unregisters the plug-in's event listeners of the given class.
     */
    public static void removeListeners(Class<?> listenerClass) {
        // Every event's handler list is scanned, so a listener registered for several events is
        // removed from each. Matching uses isInstance, so subclass instances are removed too,
        // whichever plugin registered them.
        for (HandlerList handlers : HandlerList.getHandlerLists()) {
            for (RegisteredListener listener : handlers.getRegisteredListeners()) {
                if (listenerClass.isInstance(listener.getListener())) {
                    handlers.unregister(listener.getListener());
                }
            }
        }
    }
}
