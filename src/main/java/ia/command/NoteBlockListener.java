/*
 * Runs at LOW priority, before normal handlers, and denies only the block's use, so the held item
 * may still be used; sneaking players keep vanilla behaviour.
 */
package ia.command;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Keeps the state of custom note blocks: a right click does not tune them.
 */
public class NoteBlockListener implements ManagedListener {
    @EventHandler(priority = EventPriority.LOW)
    void onInteract(PlayerInteractEvent event) {
        // The action is checked first, which keeps getClickedBlock non-null for the rest of the
        // condition.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.NOTE_BLOCK
                && !event.getPlayer().isSneaking() && CustomRegistry.isCustomBlock(event.getClickedBlock())) {
            event.setUseInteractedBlock(Event.Result.DENY);
        }
    }
}
