package ia.command;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Fires the plug-in's events.
 */
public class EventRegistrar {
    /**
     * True when no listener cancelled the event.
     */
    public static boolean callEvent(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return !(event instanceof Cancellable cancellable) || !cancellable.isCancelled();
    }
}
