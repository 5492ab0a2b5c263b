// Stand-in for CraftBukkit's custom merchant: a title and the trades it offers.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

public class CraftMerchant implements Merchant {
    private final String title;
    private List<MerchantRecipe> recipes = new ArrayList<>();

    public CraftMerchant(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<MerchantRecipe> getRecipes() {
        // Returns the live list, unlike Bukkit, whose list is immutable.
        return recipes;
    }

    @Override
    public void setRecipes(List<MerchantRecipe> recipes) {
        this.recipes = new ArrayList<>(recipes);
    }
}
