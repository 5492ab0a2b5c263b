/*
 * Gives custom items with a spawn_egg behavior their effect. Eating such an item, or
 * right-clicking a block with it, spawns the configured entity: a custom one through EntitySpawner
 * or a vanilla entity type. It then consumes the stack through EventUtils.consume. Both handlers
 * are registered as bindings in the registry's listener table, which calls them with the event,
 * the resolved custom item and the stack.
 */
package ia.command;

import org.bukkit.Location;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class ItemEffectListener  implements ManagedListener {

	private final Plugin plugin;
	private final CustomRegistry registry;

	public ItemEffectListener(Plugin plugin, CustomRegistry registry) {
		this.plugin = plugin;
		this.registry = registry;

		EventRegistrar.register(this,plugin);

		// Bindings pass the event untyped, so each lambda casts it back to the event class it was
		// registered for.
		registry.listeners.register(new ListenerBinding(PlayerInteractEvent.class, (e, customItem, stack) -> onSpawnEggInteract((PlayerInteractEvent) e, customItem, stack)));
		registry.listeners.register(new ListenerBinding(PlayerItemConsumeEvent.class, (e, customItem, stack) -> onItemConsume((PlayerItemConsumeEvent) e, customItem, stack)));
	}

    @HandlesEvent
    private void onItemConsume(PlayerItemConsumeEvent e, CustomItem customItem, ItemStack stack) {
        if (!customItem.behaviors.has("spawn_egg")) return;
            SpawnEggData spawn = (SpawnEggData) customItem.behaviors.get("spawn_egg");
            // Cancelling the consume stops vanilla eating; the spawn takes its place.
            e.setCancelled(true);
            // The spawn point is two blocks ahead along the look direction and two blocks up. For
            // example, a player at (0, 64, 0) looking level along +x gets (2, 66, 0).
            Location loc = e.getPlayer().getLocation().clone().add(e.getPlayer().getLocation().clone().getDirection().multiply(2).add(new Vector(0, 2, 0)));
        if (spawn.isCustomEntity())
            EntitySpawner.instance().spawn(spawn.getEntityId(), loc);
        else
            loc.getWorld().spawnEntity(loc, spawn.entityType);
            EventUtils.consume(stack);
    }

    @HandlesEvent
    private void onSpawnEggInteract(PlayerInteractEvent e, CustomItem customItem, ItemStack stack) {
        if(e.isCancelled()) return;
        if(EventUtils.shouldIgnore(e)) return;
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (!customItem.behaviors.has("spawn_egg")) return;
        SpawnEggData spawn = (SpawnEggData) customItem.behaviors.get("spawn_egg");
            e.setCancelled(true);
            // The entity appears two blocks above the clicked block, so a click on (10, 63, 5)
            // spawns it at (10, 65, 5).
            Location loc = e.getClickedBlock().getLocation().clone().add(0.0, 2.0, 0.0);
            if (spawn.isCustomEntity())
                EntitySpawner.instance().spawn(spawn.getEntityId(), loc);
            else
                loc.getWorld().spawnEntity(loc, spawn.entityType);
            EventUtils.consume(stack);
    }
}
