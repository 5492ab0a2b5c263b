// Stand-in for the Bukkit API's EntityEffect: the status effects an entity plays.
package org.bukkit;

public enum EntityEffect {
    HURT, DEATH, TOTEM_RESURRECT
}
