// Stand-in for CraftBukkit's merchant inventory: slots 0 and 1 take the ingredients; as in the game, slot 2 then shows
// the chosen trade's result when the ingredients are of its materials and amounts (their tags are not compared).
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import java.util.List;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;

public class CraftInventoryMerchant extends CraftInventory implements MerchantInventory {
    private final CraftMerchant merchant;
    private int selected;

    public CraftInventoryMerchant(CraftMerchant merchant) {
        super(InventoryType.MERCHANT, 3, merchant.getTitle());
        this.merchant = merchant;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        super.setItem(index, item);
        if (index < 2) {
            super.setItem(2, matches() ? getSelectedRecipe().getResult().clone() : null);
        }
    }

    private boolean matches() {
        ItemStack first = getItem(0) == null ? getItem(1) : getItem(0);
        ItemStack second = getItem(0) == null ? null : getItem(1);
        List<ItemStack> ingredients = getSelectedRecipe().getIngredients();
        return satisfies(first, ingredients.get(0)) && (ingredients.size() < 2 ? second == null : satisfies(second, ingredients.get(1)));
    }

    private static boolean satisfies(ItemStack offered, ItemStack cost) {
        return offered != null && offered.getType() == cost.getType() && offered.getAmount() >= cost.getAmount();
    }

    @Override
    public MerchantRecipe getSelectedRecipe() {
        // selected is never changed, so the first trade is always used.
        return merchant.getRecipes().get(selected);
    }

    @Override
    public Merchant getMerchant() {
        return merchant;
    }
}
