// Stand-in for the server's NBT compound: named values in a map.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NBTTagCompound {
    final Map<String, Object> values = new HashMap<>();

    /**
     * The compound under the key, a new empty one when there is none.
     */
    public NBTTagCompound p(String key) {
        Object value = values.get(key);
        return value instanceof NBTTagCompound compound ? compound : new NBTTagCompound();
    }

    public void r(String key) {
        values.remove(key);
    }

    public void a(String key, int value) {
        values.put(key, value);
    }

    public void a(String key, NBTTagCompound value) {
        values.put(key, value);
    }

    public void a(String key, UUID value) {
        values.put(key, value);
    }

    /**
     * Whether the key holds a UUID.
     */
    public boolean b(String key) {
        return values.get(key) instanceof UUID;
    }

    /**
     * A missing key gives null here, unlike the server, which throws.
     */
    public UUID a(String key) {
        return (UUID) values.get(key);
    }

    public int h(String key) {
        Object value = values.get(key);
        return value instanceof Integer i ? i : 0;
    }

    public NBTTagCompound getCompound(String key) {
        throw new UnsupportedOperationException();
    }

    public void remove(String key) {
        throw new UnsupportedOperationException();
    }

    public void setInt(String key, int value) {
        throw new UnsupportedOperationException();
    }
}
