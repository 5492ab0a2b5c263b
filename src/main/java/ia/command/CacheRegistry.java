package ia.command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values worked out from the loaded content; they are dropped once the content is reloaded or the
 * pack rebuilt.
 */
public class CacheRegistry {
    /**
     * A ConcurrentHashMap, so null keys and values are rejected.
     */
    public static final Map<Object, Object> entries = new ConcurrentHashMap<>();
}
