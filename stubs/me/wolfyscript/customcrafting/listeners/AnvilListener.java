// Stand-in for CustomCrafting's AnvilListener: the players whose anvil holds one of its recipes, kept in a
// private static map.
package me.wolfyscript.customcrafting.listeners;

import java.util.HashMap;
import java.util.UUID;

public class AnvilListener {
    private static final HashMap<UUID, String> preCraftedRecipes = new HashMap<>();

    /**
     * What its anvil handler records when the anvil's items match one of its recipes.
     */
    public static void preCraft(UUID player, String recipe) {
        preCraftedRecipes.put(player, recipe);
    }
}
