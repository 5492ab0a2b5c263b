// Stand-in for the Bukkit API's MerchantInventory: two ingredient slots, the result slot and the chosen trade.
package org.bukkit.inventory;

public interface MerchantInventory extends Inventory {
    MerchantRecipe getSelectedRecipe();

    Merchant getMerchant();
}
