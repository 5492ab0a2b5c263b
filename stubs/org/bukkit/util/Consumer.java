// Stand-in for the Bukkit API's Consumer.
package org.bukkit.util;

public interface Consumer<T> {
    void accept(T t);
}
