// Stand-in for the Bukkit API's MerchantRecipe: one trade, one or two ingredients for a result.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe implements Recipe {
    private final ItemStack result;
    private final List<ItemStack> ingredients = new ArrayList<>();

    /**
     * maxUses is ignored in this stub; Bukkit stores it.
     */
    public MerchantRecipe(ItemStack result, int maxUses) {
        this.result = result;
    }

    @Override
    public ItemStack getResult() {
        return result;
    }

    public void addIngredient(ItemStack item) {
        ingredients.add(item.clone());
    }

    public List<ItemStack> getIngredients() {
        List<ItemStack> copy = new ArrayList<>();
        ingredients.forEach(i -> copy.add(i.clone()));
        return copy;
    }
}
