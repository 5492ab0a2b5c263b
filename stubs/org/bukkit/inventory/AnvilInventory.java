// Stand-in for the Bukkit API's AnvilInventory: the two input slots and the result slot 2.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {
}
