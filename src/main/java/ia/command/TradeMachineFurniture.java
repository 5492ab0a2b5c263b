/*
 * Builds the merchant trades once, in the constructor, from the behaviour config, and reuses that
 * list on each open. Each trade's result and ingredients are resolved through
 * RecipeRegistry.ingredient. A trade is dropped with an error when its result doesn't resolve or
 * it has no ingredients list, and dropped without a message when none of its ingredients resolve.
 */
package ia.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

/**
 * Furniture that opens a merchant view with the trades of its config: each trade names its
 * ingredients (one or two) and its result, by custom id or material.
 */
public class TradeMachineFurniture extends BaseBehavior {
    private final String permission;
    private final String title;
    private final List<MerchantRecipe> recipes = new ArrayList<>();

    public TradeMachineFurniture(CustomItem item, ItemBehaviorData data) {
        super(item);
        this.permission = data.config.getString("permission");
        // The title falls back to the item's display name and goes through colorize either way.
        this.title = PacketDelivery.colorize(data.config.getString("title", item.getItemMeta().getDisplayName()));
        ConfigurationSection trades = data.config.getConfigurationSection("trades");
        // A missing trades section gives an empty trade list instead of failing.
        for (String name : trades == null ? List.<String>of() : trades.getKeys(false)) {
            ItemStack result = RecipeRegistry.ingredient(trades.getString(name + ".result"));
            // The pattern binds the value only when it is a List, so a single string under
            // ingredients counts as a wrong trade.
            if (!(trades.get(name + ".ingredients", null) instanceof List<?> ingredients) || result == null) {
                ConsoleLogger.error("Wrong trade " + name + " of item " + item.getNamespacedID());
                continue;
            }
            // Integer.MAX_VALUE as the maximum uses leaves each trade practically unlimited.
            MerchantRecipe recipe = new MerchantRecipe(result, Integer.MAX_VALUE);
            for (Object ingredient : ingredients) {
                ItemStack stack = RecipeRegistry.ingredient(String.valueOf(ingredient));
                // Unresolved ingredients are skipped, so a two-ingredient trade with one bad name
                // becomes a one-ingredient trade.
                if (stack != null) {
                    recipe.addIngredient(stack);
                }
            }
            if (!recipe.getIngredients().isEmpty()) {
                recipes.add(recipe);
            }
        }
    }

    /**
     * The permission a player needs to trade, or null when everyone may.
     */
    public String getPermission() {
        return permission;
    }

    public void open(Player player) {
        Merchant merchant = Bukkit.createMerchant(title);
        merchant.setRecipes(recipes);
        // true opens the view even if another player is trading with the same merchant.
        player.openMerchant(merchant, true);
    }
}
