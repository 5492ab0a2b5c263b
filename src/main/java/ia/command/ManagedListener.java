/*
 * Lets listeners register themselves through EventRegistrar and detach themselves through
 * HandlerList.
 */
package ia.command;

import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * A listener of the plug-in, registered through EventRegistrar.
 */
public interface ManagedListener extends Listener {

    default void register(Plugin plugin) {
        EventRegistrar.register(this, plugin);
    }

    default void unregister() {
        HandlerList.unregisterAll(this);
    }

    /**
     * A form of unregister that accepts null, for listeners that may never have been created.
     */
    static void unregisterIfPresent(ManagedListener listener) {
        if (listener != null) {
            listener.unregister();
        }
    }
}
