// Stand-in for the Bukkit API's HandlerList: the handlers of one event class, kept in priority order.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> allLists = new ArrayList<>();
    private final List<RegisteredListener> handlers = new ArrayList<>();

    public HandlerList() {
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    public synchronized void register(RegisteredListener listener) {
        // Accepts the same listener twice; Bukkit throws IllegalStateException when it is already
        // registered.
        handlers.add(listener);
        handlers.sort(Comparator.comparing(RegisteredListener::getPriority));
    }

    public synchronized void unregister(Plugin plugin) {
        handlers.removeIf(h -> h.getPlugin() == plugin);
    }

    public synchronized RegisteredListener[] getRegisteredListeners() {
        return handlers.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (allLists) {
            allLists.forEach(h -> h.unregister(plugin));
        }
    }

    public synchronized void unregister(Listener listener) {
        handlers.removeIf(h -> h.getListener() == listener);
    }

    public static void unregisterAll(Listener listener) {
        synchronized (allLists) {
            allLists.forEach(h -> h.unregister(listener));
        }
    }

    public static ArrayList<HandlerList> getHandlerLists() {
        synchronized (allLists) {
            return new ArrayList<>(allLists);
        }
    }
}
