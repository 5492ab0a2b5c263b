// Stand-in for CraftBukkit's InventoryView: the window a player has open.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;

    public CraftInventoryView(HumanEntity player) {
        this.player = player;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }
}
