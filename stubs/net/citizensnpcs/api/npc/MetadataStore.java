// Stand-in for Citizens' NPC data store.
package net.citizensnpcs.api.npc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetadataStore {
    private final Map<Object, Object> values = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(NPC.Metadata key, T def) {
        // String keys set through setPersistent never match here, unlike Citizens.
        return (T) values.getOrDefault(key, def);
    }

    public void setPersistent(String key, Object value) {
        values.put(key, value);
    }
}
