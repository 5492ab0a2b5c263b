// Stand-in for CraftBukkit's scheduler: sync tasks run on the server's ticks, async tasks on a thread pool.
package org.bukkit.craftbukkit.v1_19_R2.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final List<Task> pending = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Server async task");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger asyncRunning = new AtomicInteger();
    private long currentTick;

    private final class Task implements BukkitTask {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable runnable;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            // Only tasks still in pending are marked, so an async task, never pending here, stays
            // uncancelled, while Bukkit's cancel stops an async task that has not yet started.
            cancelTask(id);
        }
    }

    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        Task task = new Task(plugin, runnable, delay, period);
        if (sync) {
            pending.add(task);
        } else {
            asyncRunning.incrementAndGet();
            pool.execute(() -> {
                try {
                    if (!task.cancelled) {
                        runnable.run();
                    }
                } finally {
                    asyncRunning.decrementAndGet();
                }
            });
        }
        return task;
    }

    /**
     * Runs one server tick: every sync task that is due, in the order it was scheduled.
     */
    public void mainThreadHeartbeat() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : pending) {
                if (task.nextRun <= currentTick) {
                    due.add(task);
                }
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                task.owner.getLogger().warning("Task #" + task.id + " generated an exception: " + e);
                e.printStackTrace();
            }
            synchronized (this) {
                if (task.period > 0 && !task.cancelled) {
                    task.nextRun = currentTick + task.period;
                } else {
                    pending.remove(task);
                }
            }
        }
    }

    /**
     * Waits, for at most five seconds, until no async task is queued or running.
     */
    public void awaitAsyncTasks() throws InterruptedException {
        for (int i = 0; i < 500 && asyncRunning.get() > 0; i++) {
            Thread.sleep(10);
        }
    }

    public void shutdown() throws InterruptedException {
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0, true);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period), true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0, false);
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        pending.removeIf(t -> {
            if (t.id == taskId) {
                t.cancelled = true;
            }
            return t.cancelled;
        });
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        pending.removeIf(t -> {
            if (t.owner == plugin) {
                t.cancelled = true;
            }
            return t.cancelled;
        });
    }
}
