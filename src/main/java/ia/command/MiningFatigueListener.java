/*
 * One static map ties each digging player to the scheduled task that completes the break. onDamage
 * starts a task; aborting, quitting, a new dig or unregistering cancels it. hasFatigue reads the
 * same map. The single instance is registered with the plug-in through register().
 */
package ia.command;

import dev.lone.itemsadder.Main;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockDamageAbortEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

/**
 * Mines custom blocks for players in survival: once a player has been digging a custom block for
 * its break time (hardness times 30 ticks), fires the BlockActionEvent that breaks it.
 */
public class MiningFatigueListener implements ManagedListener {
    private static final MiningFatigueListener instance = new MiningFatigueListener();
    /**
     * Holds at most one pending task per player, because onDamage cancels the previous one before
     * storing a new one.
     */
    private static final Map<Player, BukkitTask> digging = new ConcurrentHashMap<>();

    public static MiningFatigueListener getInstance() {
        return instance;
    }

    public void register() {
        register(Main.getInstance());
    }

    @Override
    public void unregister() {
        ManagedListener.super.unregister();
        // Without this, tasks still pending would fire BlockActionEvent after the listener is
        // gone.
        digging.values().forEach(BukkitTask::cancel);
        digging.clear();
    }

    /**
     * Whether the player is digging a custom block, which slows the vanilla break down.
     */
    public static boolean hasFatigue(Player player) {
        return digging.containsKey(player);
    }

    public static ToolRule getToolRule(Material material) {
        return new ToolRule(BlockPlacementListener.cancelWrongToolBreak);
    }

    /**
     * MONITOR priority with ignoreCancelled means the dig is timed only when no handler cancelled
     * the damage.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    void onDamage(BlockDamageEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        // Creative players break blocks instantly, so they get no timer.
        if (player.getGameMode() == GameMode.CREATIVE || !SpawnEntry.mayBeCustomBlock(block)) {
            return;
        }
        RegionCache region = CustomRegistry.getInstance().getRegionCache(block);
        SpawnEntry entry = CustomRegistry.getInstance().getSpawnEntry(region.getBlockName(block));
        // Blocks that pass the quick check but have no spawn entry for their stored name are left
        // to vanilla.
        if (entry == null) {
            return;
        }
        stopDigging(player);
        // Example: hardness 1.5 gives round(45.0) = 45 ticks; hardness 0 gives 0, which is raised
        // to 1 so the task still runs a tick later.
        long breakTicks = Math.max(1, Math.round(entry.hardness * 30));
        digging.put(player, TaskScheduler.runLater(() -> {
            digging.remove(player);
            // The block may have been broken or replaced during the wait, so the break event fires
            // only if the region still names this entry at that block.
            if (entry.getNamespacedID().equals(region.getBlockName(block))) {
                EventRegistrar.callEvent(new BlockActionEvent(player, block, entry, region));
            }
        }, breakTicks));
    }

    @EventHandler
    void onAbort(BlockDamageAbortEvent event) {
        stopDigging(event.getPlayer());
    }

    @EventHandler
    void onQuit(PlayerQuitEvent event) {
        stopDigging(event.getPlayer());
    }

    private static void stopDigging(Player player) {
        BukkitTask task = digging.remove(player);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * How a custom block treats a break made with the wrong tool.
     */
    public static class ToolRule {
        public final boolean cancelBreak;

        ToolRule(boolean cancelBreak) {
            this.cancelBreak = cancelBreak;
        }
    }
}
