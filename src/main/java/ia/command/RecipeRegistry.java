package ia.command;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * Reads the recipes of the contents. Each recipe under recipes.crafting_table has a pattern of up
 * to three rows, the ingredient that each letter stands for (a custom item or a material) and a
 * result item with an amount.
 */
public class RecipeRegistry {
    public final RecipeNamespaces recipeNamespaces = new RecipeNamespaces();

    void load(String namespace, ConfigurationSection section) {
        ConfigurationSection recipes = section == null ? null : section.getConfigurationSection("crafting_table");
        if (recipes == null) {
            return;
        }
        NamespaceData data = recipeNamespaces.namespaces.computeIfAbsent(namespace, NamespaceData::new);
        for (String id : recipes.getKeys(false)) {
            ConfigurationSection recipe = recipes.getConfigurationSection(id);
            CustomItem result = CustomRegistry.getInstance().getItem(recipe.getString("result.item", ""));
            if (result == null || !(recipe.get("pattern", null) instanceof List<?> pattern)) {
                ConsoleLogger.error("Recipe " + namespace + ":" + id + " has no known result item or no pattern");
                continue;
            }
            ItemStack[] ingredients = new ItemStack[9];
            for (int row = 0; row < Math.min(3, pattern.size()); row++) {
                String line = String.valueOf(pattern.get(row));
                for (int column = 0; column < Math.min(3, line.length()); column++) {
                    String name = recipe.getString("ingredients." + line.charAt(column));
                    ingredients[row * 3 + column] = name == null ? null : ingredient(name);
                }
            }
            CustomRecipe customRecipe = new CustomRecipe(namespace + ":" + id, result, PacketDelivery.parseInt(recipe.getString("result.amount"), 1), ingredients);
            data.getRecipes().add(customRecipe);
            recipeNamespaces.recipesByItem.put(result.getNamespacedID(), customRecipe);
        }
    }

    private static ItemStack ingredient(String name) {
        ItemStack custom = CustomRegistry.getInstance().getItemStack(name);
        if (custom != null) {
            return custom;
        }
        Material material = Material.matchMaterial(name);
        return material == null ? null : new ItemStack(material);
    }

    void clear() {
        recipeNamespaces.namespaces.clear();
        recipeNamespaces.recipesByItem.clear();
    }
}
