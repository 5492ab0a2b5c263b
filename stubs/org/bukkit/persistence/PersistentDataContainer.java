// Stand-in for the Bukkit API's PersistentDataContainer (type only).
package org.bukkit.persistence;

public interface PersistentDataContainer {
}
