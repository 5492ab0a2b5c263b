// Stand-in for the Bukkit API's CraftingInventory: the crafting grid, its result and the recipe it matches.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();

    void setResult(ItemStack newResult);

    Recipe getRecipe();
}
