package ia.command;

import java.util.HashMap;

/**
 * A map keyed by entity ids.
 */
public class IntHashMap extends HashMap<Integer, Object> {
}
