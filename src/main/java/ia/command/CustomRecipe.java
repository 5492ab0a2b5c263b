package ia.command;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A crafting recipe of a custom item, known by its id: a 3x3 grid of ingredients and the result.
 */
public class CustomRecipe {
    /**
     * The view's slots of the grid, row by row, and of the result.
     */
    static final int[] GRID_SLOTS = {1, 2, 3, 10, 11, 12, 19, 20, 21};
    /**
     * Column 6 of the middle row: 9 + 6 = 15. The grid uses columns 1 to 3, so slot = row * 9 +
     * column + 1.
     */
    static final int RESULT_SLOT = 15;
    private final String id;
    private final CustomItem item;
    private final int amount;
    private final ItemStack[] ingredients;

    public CustomRecipe(String id, CustomItem item, int amount, ItemStack[] ingredients) {
        this.id = id;
        this.item = item;
        this.amount = amount;
        // The array is kept as given, so a caller that changes it changes the recipe.
        this.ingredients = ingredients;
    }

    public String getId() {
        return id;
    }

    public CustomItem getItem() {
        return item;
    }

    public ItemStack[] getIngredients() {
        // This gives a new array, but the stacks in it are the recipe's own.
        return Arrays.copyOf(ingredients, ingredients.length);
    }

    /**
     * Opens the view of this recipe to the player: the ingredients in a grid and the result beside
     * it. A null title shows the result's name. The plain view has no back button, so previous is
     * not shown.
     */
    public void open(String title, Inventory previous, Player player) {
        // 27 slots make three rows of nine, enough for the grid up to slot 21 and the result at
        // 15.
        Inventory view = Bukkit.createInventory(null, 27, title != null ? title : item.getItemMeta().getDisplayName());
        for (int i = 0; i < GRID_SLOTS.length; i++) {
            // The ingredients need at least nine entries, matched to GRID_SLOTS by index; a null
            // entry leaves its slot empty. Clones keep changes made in the view out of the recipe.
            view.setItem(GRID_SLOTS[i], ingredients[i] == null ? null : ingredients[i].clone());
        }
        // This is a copy, so setting the amount does not change the template.
        ItemStack result = new ItemStack(item);
        result.setAmount(amount);
        view.setItem(RESULT_SLOT, result);
        player.openInventory(view);
    }
}
