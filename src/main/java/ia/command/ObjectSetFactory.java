package ia.command;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A set of objects of one class, held weakly so that it never keeps them alive.
 */
public class ObjectSetFactory {
    /**
     * Entries disappear once their objects are collected. The synchronized wrapper guards only
     * single calls.
     */
    private final Set<Object> set = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private final Class type;

    private ObjectSetFactory(Class type) {
        this.type = type;
    }

    public static ObjectSetFactory create(Class type) {
        return new ObjectSetFactory(type);
    }

    public boolean contains(Object object) {
        return set.contains(object);
    }

    public void add(Object object) {
        // Throws ClassCastException for an object of another class. contains and remove accept any
        // object.
        set.add(type.cast(object));
    }

    public void remove(Object object) {
        set.remove(object);
    }

    public void clear() {
        set.clear();
    }
}
