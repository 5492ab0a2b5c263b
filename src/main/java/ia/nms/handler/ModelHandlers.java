package ia.nms.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The model handlers by the type name that templates give.
 */
public class ModelHandlers {
    /**
     * A ConcurrentHashMap takes no null keys or values, so register throws on either and get
     * checks the type first.
     */
    private static final Map<String, ModelHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Registering a type again replaces its handler.
     */
    public static void register(String type, ModelHandler handler) {
        handlers.put(type, handler);
    }

    /**
     * Null when the type is null or unknown.
     */
    public static ModelHandler get(String type) {
        return type == null ? null : handlers.get(type);
    }
}
