// Stand-in for the NBT compound that Realistic World Generator saves a structure's block in: values by key.
package net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NbtCompound {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void set(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
