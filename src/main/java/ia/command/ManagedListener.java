package ia.command;

import org.bukkit.event.Listener;

/**
 * A listener of the plug-in, registered through EventRegistrar.
 */
public interface ManagedListener extends Listener {
}
