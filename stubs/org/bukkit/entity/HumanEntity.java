// Stand-in for the Bukkit API's HumanEntity.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    int getFoodLevel();

    void setFoodLevel(int value);

    InventoryView openInventory(Inventory inventory);

    InventoryView openMerchant(org.bukkit.inventory.Merchant merchant, boolean force);

    InventoryView getOpenInventory();

    org.bukkit.inventory.ItemStack getItemInHand();
}
