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
    public static Object getKey(Map map, Object value) {
        for (Object entry : map.entrySet()) {
            if (Objects.equals(((Map.Entry) entry).getValue(), value)) {
                return ((Map.Entry) entry).getKey();
            }
        }
        return null;
    }
}
