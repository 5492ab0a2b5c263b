// Stand-in for the Bukkit API's Event.
package org.bukkit.event;

public abstract class Event {
    /**
     * Stored but unreadable here, unlike Bukkit's isAsynchronous().
     */
    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public abstract HandlerList getHandlers();

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
