package ia.command;

import dev.lone.itemsadder.Main;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.scheduler.BukkitTask;

/**
 * Saves the block regions: the region of a chunk that unloads, every idle region on a timer (then
 * dropped from memory), and all of them when the plug-in stops.
 */
public class RegionSaver implements Listener {
    /**
     * At 20 ticks a second this is 600 ticks, a run every 30 seconds.
     */
    private static final long PERIOD_TICKS = 20 * 30;
    private final BlockStorage storage;
    private final BukkitTask task;
    private volatile boolean saving;

    public RegionSaver(BlockStorage storage) {
        this.storage = storage;
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
        // The first run comes one period after start, not at once.
        task = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), this::saveIdle, PERIOD_TICKS, PERIOD_TICKS);
    }

    public boolean isSaving() {
        return saving;
    }

    /**
     * MONITOR runs after every other priority, so the others have already seen the unload.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onChunkUnload(ChunkUnloadEvent event) {
        RegionCache region = storage.regions.get(RegionCache.regionHashOf(event.getChunk()));
        if (region != null) {
            region.save(true);
        }
    }

    void saveIdle() {
        saving = true;
        Iterator<RegionCache> it = storage.regions.values().iterator();
        while (it.hasNext()) {
            if (it.next().trySaveAndUnload() == SaveResult.SAVED) {
                // Removed through the iterator while looping. A region that wasn't saved stays for
                // the next run.
                it.remove();
            }
        }
        saving = false;
    }

    /**
     * Saves every region and forgets them; called when the plug-in stops.
     */
    public void saveAll() {
        saving = true;
        // The timer and listeners go first, so no idle pass or unload save runs during or after
        // the final save.
        task.cancel();
        HandlerList.unregisterAll(this);
        for (RegionCache region : storage.regions.values()) {
            region.save(false);
        }
        storage.regions.clear();
        saving = false;
    }
}
