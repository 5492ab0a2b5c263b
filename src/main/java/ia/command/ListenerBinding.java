package ia.command;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * A handler for one event class, called with the custom item that the event carries.
 */
public class ListenerBinding {
    public interface Handler {
        void handle(Event event, CustomItem customItem, ItemStack stack);
    }

    /**
     * Matched with isInstance, so this binding also receives events of subclasses of this class.
     */
    final Class<? extends Event> eventClass;
    final Handler handler;

    public ListenerBinding(Class<? extends Event> eventClass, Handler handler) {
        this.eventClass = eventClass;
        this.handler = handler;
    }
}
