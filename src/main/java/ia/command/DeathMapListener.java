/*
 * Gives each player a map of where they died. A death stores a newly created map under the
 * player's name, and the next respawn removes that entry, adds the name as white lore and gives
 * the map to the player.
 */
package ia.command;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class DeathMapListener implements ManagedListener {

    /**
     * Keyed by player name and holding at most one pending map per name, so a second death before
     * respawning replaces the first map.
     */
    final HashMap<String, ItemStack> deathMaps;

    public DeathMapListener(Plugin plugin) {
        deathMaps = new HashMap<>();
        EventRegistrar.register(this, plugin);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        ItemStack deathMap = DeathMapRenderer.createDeathMap(event.getEntity().getLocation());
        deathMaps.put(event.getEntity().getName(), deathMap);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        if (!deathMaps.containsKey(event.getPlayer().getName())) {
            return;
        }

        ItemStack deathMap = deathMaps.get(event.getPlayer().getName());
        deathMaps.remove(event.getPlayer().getName());
        EventUtils.addLore(deathMap, ChatColor.WHITE + event.getPlayer().getName());
        EventUtils.giveItem(event.getPlayer(), deathMap);
    }
}
