// Stand-in for CraftBukkit's inventory view: an inventory a player has open, over the player's own.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;

    public CraftInventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public String getTitle() {
        return top instanceof CraftInventory inventory ? inventory.getTitle() : "Crafting";
    }
}
