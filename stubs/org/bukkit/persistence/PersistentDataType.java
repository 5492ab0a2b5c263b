// Stand-in for the Bukkit API's PersistentDataType: the primitive types a data container stores.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<Float, Float> FLOAT = () -> Float.class;
    PersistentDataType<String, String> STRING = () -> String.class;
    PersistentDataType<Integer, Integer> INTEGER = () -> Integer.class;

    Class<Z> getComplexType();
}
