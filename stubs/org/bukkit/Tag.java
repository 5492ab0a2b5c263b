// Stand-in for the Bukkit API's Tag: a named set of values.
package org.bukkit;

public interface Tag<T> {
    boolean isTagged(T item);
}
