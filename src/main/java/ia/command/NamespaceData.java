package ia.command;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipes that one content namespace defines.
 */
public class NamespaceData {
    private final String name;
    private final List<CustomRecipe> recipes = new ArrayList<>();

    public NamespaceData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CustomRecipe> getRecipes() {
        return recipes;
    }
}
