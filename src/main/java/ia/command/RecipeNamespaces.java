package ia.command;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The loaded recipes, by namespace and by the id of the item they make.
 */
public class RecipeNamespaces {
    /**
     * Linked maps keep load order. A later recipe for the same item replaces the earlier one in
     * recipesByItem.
     */
    final Map<String, NamespaceData> namespaces = new LinkedHashMap<>();
    public final Map<String, CustomRecipe> recipesByItem = new LinkedHashMap<>();

    public Collection<NamespaceData> getNamespaces() {
        return namespaces.values();
    }
}
