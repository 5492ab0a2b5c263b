package ia.command;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipes that one content namespace defines.
 */
public class NamespaceData {
    private final String name;
    /**
     * The list itself is returned by getRecipes, so callers add recipes to it directly.
     */
    private final List<CustomRecipe> recipes = new ArrayList<>();
    /**
     * The namespace's recipes are left out of the recipe book.
     */
    boolean disabled;

    public NamespaceData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public List<CustomRecipe> getRecipes() {
        return recipes;
    }
}
