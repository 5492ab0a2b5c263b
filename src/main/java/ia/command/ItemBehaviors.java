package ia.command;

import java.util.HashMap;
import java.util.Map;

/**
 * The behaviours an item's config gives it, each by its name.
 */
public class ItemBehaviors {
    /**
     * One behaviour per name: putting a name again replaces the earlier value, and get gives null
     * for an unknown name.
     */
    private final Map<String, Object> behaviors = new HashMap<>();

    public boolean has(String name) {
        return behaviors.containsKey(name);
    }

    public Object get(String name) {
        return behaviors.get(name);
    }

    public void put(String name, Object behavior) {
        behaviors.put(name, behavior);
    }
}
