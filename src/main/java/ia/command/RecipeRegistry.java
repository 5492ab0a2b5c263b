/*
 * Turns each crafting_table entry into a Bukkit ShapedRecipe and a CustomRecipe, both keyed
 * "namespace:id". The CustomRecipe is kept per namespace and by result item in recipeNamespaces.
 * onPrepareCraft later reads those same maps to enforce permissions. clear() undoes both the
 * server registration and the maps, so a reload should call clear() before loading again.
 */
package ia.command;

import dev.lone.itemsadder.Core.OtherPlugins.CustomCrafting.CustomCraftingAPIWrapper;
import dev.lone.itemsadder.Permissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Reads the recipes of the contents and registers them with the server. Each recipe under
 * recipes.crafting_table has a pattern of up to three rows, the ingredient that each letter stands
 * for (a custom item or a material) and a result item with an amount. Crafting one needs the
 * recipe's permission.
 */
public class RecipeRegistry implements ManagedListener {
    public final RecipeNamespaces recipeNamespaces = new RecipeNamespaces();

    /**
     * A null section or one without crafting_table adds nothing, not even an empty namespace
     * entry.
     */
    void load(String namespace, ConfigurationSection section) {
        ConfigurationSection recipes = section == null ? null : section.getConfigurationSection("crafting_table");
        if (recipes == null) {
            return;
        }
        NamespaceData data = recipeNamespaces.namespaces.computeIfAbsent(namespace, NamespaceData::new);
        // The flag is OR-ed, so once any load marks a namespace disabled it stays so until
        // clear().
        data.disabled |= section.getBoolean("disabled", false);
        for (String id : recipes.getKeys(false)) {
            ConfigurationSection recipe = recipes.getConfigurationSection(id);
            CustomItem result = CustomRegistry.getInstance().getItem(recipe.getString("result.item", ""));
            // A recipe whose result is not a known custom item, or whose pattern is not a list, is
            // logged and skipped; the other recipes still load.
            if (result == null || !(recipe.get("pattern", null) instanceof List<?> pattern)) {
                ConsoleLogger.error("Recipe " + namespace + ":" + id + " has no known result item or no pattern");
                continue;
            }
            ItemStack output = new ItemStack(result);
            // A missing or non-numeric amount falls back to 1, since parseInt's
            // NumberFormatException is caught.
            output.setAmount(PacketDelivery.parseInt(recipe.getString("result.amount"), 1));
            ShapedRecipe shaped = new ShapedRecipe(new NamespacedKey(namespace, id), output);
            Map<Character, ItemStack> byLetter = new HashMap<>();
            ItemStack[] ingredients = new ItemStack[9];
            // Only the first three pattern entries are used, each turned into a string.
            String[] rows = pattern.stream().limit(3).map(String::valueOf).toArray(String[]::new);
            for (int row = 0; row < rows.length; row++) {
                for (int column = 0; column < Math.min(3, rows[row].length()); column++) {
                    char letter = rows[row].charAt(column);
                    // Fills the 3x3 grid row by row, slot = row*3+column; e.g. row 2, column 1 is
                    // slot 7. Each letter is resolved once; an unresolved letter maps to nothing
                    // and its slots stay null.
                    ingredients[row * 3 + column] = byLetter.computeIfAbsent(letter, l -> ingredient(recipe.getString("ingredients." + l)));
                }
            }
            shaped.shape(rows);
            byLetter.forEach((letter, stack) -> {
                if (stack != null) {
                    // Custom items must match exactly; vanilla ingredients match any stack of the
                    // material.
                    shaped.setIngredient(letter, CustomItem.isCustomItem(stack) ? new RecipeChoice.ExactChoice(stack) : new RecipeChoice.MaterialChoice(stack.getType()));
                }
            });
            // The CustomRecipe keeps the full grid, with nulls for blank or unknown cells, and the
            // id onPrepareCraft and clear() rely on.
            CustomRecipe customRecipe = new CustomRecipe(namespace + ":" + id, result, output.getAmount(), ingredients);
            data.getRecipes().add(customRecipe);
            // A later recipe for the same result item replaces the earlier one here.
            recipeNamespaces.recipesByItem.put(result.getNamespacedID(), customRecipe);
            Bukkit.addRecipe(shaped);
        }
    }

    /**
     * A custom item name wins over a material of the same name; an unknown name or null gives
     * null.
     */
    static ItemStack ingredient(String name) {
        if (name == null) {
            return null;
        }
        ItemStack custom = CustomRegistry.getInstance().getItemStack(name);
        if (custom != null) {
            return custom;
        }
        Material material = Material.matchMaterial(name);
        return material == null ? null : new ItemStack(material);
    }

    /**
     * Shows no result of a custom recipe to a player without its permission. A craft that belongs
     * to a CustomCrafting recipe is left to it.
     */
    @EventHandler
    void onPrepareCraft(PrepareItemCraftEvent event) {
        if (!(event.getRecipe() instanceof ShapedRecipe shaped)) {
            return;
        }
        if (Bukkit.getPluginManager().isPluginEnabled("CustomCrafting") && CustomCraftingAPIWrapper.inst().isCustomCraftingRecipe(event)) {
            return;
        }
        // The recipe key's string form equals the "namespace:id" stored in CustomRecipe, which
        // ties the two together.
        NamespaceData data = recipeNamespaces.namespaces.get(shaped.getKey().getNamespace());
        for (CustomRecipe recipe : data == null ? List.<CustomRecipe>of() : data.getRecipes()) {
            if (recipe.getId().equals(shaped.getKey().toString()) && !Permissions.hasRecipePermission(event.getView().getPlayer(), recipe)) {
                event.getInventory().setResult(null);
            }
        }
    }

    /**
     * Runs before the maps are emptied, since the ids to remove are read from them.
     */
    void clear() {
        for (NamespaceData data : recipeNamespaces.namespaces.values()) {
            for (CustomRecipe recipe : data.getRecipes()) {
                // Limit 2 splits only at the first colon: "ns:id" gives "ns" and "id".
                String[] id = recipe.getId().split(":", 2);
                Bukkit.removeRecipe(new NamespacedKey(id[0], id[1]));
            }
        }
        recipeNamespaces.namespaces.clear();
        recipeNamespaces.recipesByItem.clear();
    }
}
