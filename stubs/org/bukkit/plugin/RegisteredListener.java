// Stand-in for the Bukkit API's RegisteredListener: one @EventHandler method of a listener.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
    private final Listener listener;
    private final Plugin plugin;
    private final Method method;
    private final EventPriority priority;
    private final boolean ignoreCancelled;

    public RegisteredListener(Listener listener, Plugin plugin, Method method, EventPriority priority, boolean ignoreCancelled) {
        this.listener = listener;
        this.plugin = plugin;
        this.method = method;
        this.priority = priority;
        this.ignoreCancelled = ignoreCancelled;
    }

    public Listener getListener() {
        return listener;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public EventPriority getPriority() {
        return priority;
    }

    public void callEvent(Event event) {
        if (!method.getParameterTypes()[0].isInstance(event)) {
            return;
        }
        if (ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) {
            return;
        }
        // Unlike Bukkit, where a handler's exception is wrapped in EventException for the plugin
        // manager to log, the failure is logged here and the call returns.
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            plugin.getLogger().severe("Could not pass event " + event.getEventName() + " to " + plugin.getName() + ": " + e.getCause());
            e.getCause().printStackTrace();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
