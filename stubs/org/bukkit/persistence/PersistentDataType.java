// Stand-in for the Bukkit API's PersistentDataType: the primitive types a data container stores.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<Float, Float> FLOAT = () -> Float.class;

    Class<Z> getComplexType();
}
