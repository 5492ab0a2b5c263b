package ia.command;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * One action of an item's config, run when its trigger fires.
 */
public abstract class ActionListener {
    public abstract void run(Event event, CustomItem customItem, ItemStack stack, Player player);

    /**
     * Runs when a projectile of the item hits something. Most actions do nothing then.
     */
    public void runOnProjectileHit(ProjectileHitEvent event, CustomItem customItem, ItemStack stack) {
    }

    public void onBreak(BlockActionEvent event, SpawnEntry customBlock, ItemStack stack) {
        // The block entry is passed where run expects a CustomItem, and the player is taken from
        // the event.
        run(event, customBlock, stack, event.getPlayer());
    }

    public void onInteract(PlayerInteractEvent event, SpawnEntry customBlock, ItemStack stack) {
        // Like onBreak, this forwards to run unless a subclass overrides it.
        run(event, customBlock, stack, event.getPlayer());
    }
}
