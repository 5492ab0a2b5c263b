// Stand-in for the Bukkit API's Damageable.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);

    double getHealth();
}
