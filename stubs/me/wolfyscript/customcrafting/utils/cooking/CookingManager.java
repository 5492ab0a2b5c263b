// Stand-in for CustomCrafting's CookingManager: the furnace recipes it defines, by source material.
package me.wolfyscript.customcrafting.utils.cooking;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.FurnaceSmeltEvent;

public class CookingManager {
    private final Set<Material> sources = ConcurrentHashMap.newKeySet();

    public void addRecipe(Material source) {
        sources.add(source);
    }

    public boolean hasCustomRecipe(FurnaceSmeltEvent event) {
        return sources.contains(event.getSource().getType());
    }
}
