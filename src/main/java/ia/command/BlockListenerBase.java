/*
 * Records each player's last action time by UUID in a concurrent map, so callers check
 * isOnCooldown first and then call startCooldown to begin a new wait; unregister drops the
 * listener's handlers and every record.
 */
package ia.command;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * A listener with a per-player cooldown of the given milliseconds between two actions.
 */
public class BlockListenerBase implements Listener {
    private final long cooldownMillis;
    private final Map<UUID, Long> lastAction = new ConcurrentHashMap<>();

    public BlockListenerBase(int cooldownMillis) {
        this.cooldownMillis = cooldownMillis;
    }

    public void unregister() {
        HandlerList.unregisterAll(this);
        lastAction.clear();
    }

    public boolean isOnCooldown(Player player) {
        Long last = lastAction.get(player.getUniqueId());
        // With 500 ms, an action 300 ms after the last one is still on cooldown; a player with no
        // record never is.
        return last != null && System.currentTimeMillis() - last < cooldownMillis;
    }

    public void startCooldown(Player player) {
        lastAction.put(player.getUniqueId(), System.currentTimeMillis());
    }
}
