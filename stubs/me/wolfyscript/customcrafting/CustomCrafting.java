// Stand-in for the CustomCrafting plug-in: its craft and cooking managers.
package me.wolfyscript.customcrafting;

import me.wolfyscript.customcrafting.utils.CraftManager;
import me.wolfyscript.customcrafting.utils.cooking.CookingManager;

import org.bukkit.plugin.java.JavaPlugin;

public class CustomCrafting extends JavaPlugin {
    private static CustomCrafting instance;
    private final CraftManager craftManager = new CraftManager();
    private final CookingManager cookingManager = new CookingManager();

    @Override
    public void onEnable() {
        instance = this;
    }

    public static CustomCrafting inst() {
        return instance;
    }

    public CraftManager getCraftManager() {
        return craftManager;
    }

    public CookingManager getCookingManager() {
        return cookingManager;
    }
}
