// Stand-in for the Bukkit API's ClickType.
package org.bukkit.event.inventory;

/**
 * Holds only some of Bukkit's click types.
 */
public enum ClickType {
    LEFT, RIGHT, MIDDLE, CREATIVE
}
