package ia.command;

import java.util.Map;
import java.util.Objects;

/**
 * Map helpers.
 */
public class CollectionUtils {
    /**
     * The first key mapped to the value, or null.
     */
    public static Object getKey(Map<?, ?> map, Object value) {
        // The first match in the map's iteration order wins, so with several matches the result
        // depends on the map type. A null value matches a null entry.
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (Objects.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
