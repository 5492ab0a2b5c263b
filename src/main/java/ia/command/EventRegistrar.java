package ia.command;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * Registers listeners with the server and fires events.
 */
public class EventRegistrar {
    /**
     * Weakly keyed and synchronized. An event stays here only while callFakeEvent runs for it.
     */
    private static final Set<Event> fakeEvents = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static void register(Listener listener, Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(listener, plugin);
    }

    /**
     * Whether the event is a fake one, fired by the plug-in only to ask the other plug-ins.
     */
    public static boolean isIgnored(Event event) {
        return fakeEvents.contains(event);
    }

    /**
     * Fires the event; true when no listener cancelled it.
     */
    public static boolean callEvent(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        // An event that is not Cancellable always counts as not cancelled.
        return !(event instanceof Cancellable cancellable && cancellable.isCancelled());
    }

    /**
     * Fires a fake event, which the plug-in's own listeners ignore; true when no listener
     * cancelled it.
     */
    public static boolean callFakeEvent(Event event) {
        // The event is marked before firing, so listeners that check isIgnored skip it during the
        // call.
        fakeEvents.add(event);
        try {
            return callEvent(event);
        } finally {
            fakeEvents.remove(event);
        }
    }
}
