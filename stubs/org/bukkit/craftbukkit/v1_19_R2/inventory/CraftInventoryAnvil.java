// Stand-in for CraftBukkit's anvil inventory: two input slots and the result slot.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;

public class CraftInventoryAnvil extends CraftInventory implements AnvilInventory {
    public CraftInventoryAnvil() {
        super(InventoryType.ANVIL, 3, "Repair & Name");
    }
}
