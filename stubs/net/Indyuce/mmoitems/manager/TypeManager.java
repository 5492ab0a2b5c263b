// Stand-in for MMOItems' TypeManager: the item types, by id.
package net.Indyuce.mmoitems.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.Indyuce.mmoitems.api.Type;

public class TypeManager {
    private final Map<String, Type> types = new ConcurrentHashMap<>();

    public Type get(String id) {
        return types.get(id);
    }

    public Type register(String id) {
        return types.computeIfAbsent(id, Type::new);
    }
}
