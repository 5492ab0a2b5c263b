// Stand-in for the Bukkit API's PersistentDataContainer.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <T> void set(NamespacedKey key, PersistentDataType<T> type, T value);

    <T> boolean has(NamespacedKey key, PersistentDataType<T> type);

    <T> T get(NamespacedKey key, PersistentDataType<T> type);
}
