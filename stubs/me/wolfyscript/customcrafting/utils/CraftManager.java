// Stand-in for CustomCrafting's CraftManager: the players whose crafting grid holds one of its recipes.
package me.wolfyscript.customcrafting.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CraftManager {
    private final Map<UUID, String> preCraftedRecipes = new ConcurrentHashMap<>();

    /**
     * What its check of a player's crafting grid records when the grid matches one of its recipes.
     */
    public void put(UUID player, String recipe) {
        preCraftedRecipes.put(player, recipe);
    }

    public boolean has(UUID player) {
        return preCraftedRecipes.containsKey(player);
    }
}
