// Stand-in for CraftBukkit's crafting table inventory: slot 0 holds the result, slots 1 to 9 the grid row by row. A
// shaped recipe matches when its rows fit somewhere in the grid and every other slot is empty.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import java.util.Arrays;
import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    private Recipe recipe;

    public CraftInventoryCrafting(ItemStack... matrix) {
        super(InventoryType.WORKBENCH, 10, "Crafting");
        for (int i = 0; i < matrix.length; i++) {
            setItem(i + 1, matrix[i]);
        }
    }

    /**
     * Finds the first of the recipes that the grid matches and shows its result.
     */
    public void matchRecipe(Collection<ShapedRecipe> recipes) {
        recipe = recipes.stream().filter(this::matches).findFirst().orElse(null);
        setResult(recipe == null ? null : recipe.getResult());
    }

    private boolean matches(ShapedRecipe shaped) {
        String[] rows = shaped.getShape();
        int width = Arrays.stream(rows).mapToInt(String::length).max().orElse(0);
        // Mirrored shapes are not tried, unlike the game, which also matches a shaped recipe
        // flipped left to right.
        for (int dy = 0; dy + rows.length <= 3; dy++) {
            for (int dx = 0; dx + width <= 3; dx++) {
                if (matchesAt(shaped, rows, dx, dy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesAt(ShapedRecipe shaped, String[] rows, int dx, int dy) {
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                String row = y - dy >= 0 && y - dy < rows.length ? rows[y - dy] : "";
                char letter = x - dx >= 0 && x - dx < row.length() ? row.charAt(x - dx) : ' ';
                RecipeChoice choice = shaped.getChoiceMap().get(letter);
                ItemStack item = getItem(1 + y * 3 + x);
                boolean empty = item == null || item.getType() == Material.AIR;
                if (choice == null ? !empty : empty || !choice.test(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack getResult() {
        return getItem(0);
    }

    @Override
    public void setResult(ItemStack newResult) {
        setItem(0, newResult);
    }

    @Override
    public Recipe getRecipe() {
        return recipe;
    }
}
