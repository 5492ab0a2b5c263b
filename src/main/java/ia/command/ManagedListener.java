package ia.command;

import org.bukkit.event.Listener;

/**
 * A listener of the plug-in.
 */
public interface ManagedListener extends Listener {
}
