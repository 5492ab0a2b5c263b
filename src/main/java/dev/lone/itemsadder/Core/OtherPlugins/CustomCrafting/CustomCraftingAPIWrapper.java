/*
 * Tells whether an event belongs to a CustomCrafting recipe, with one overload each for crafting,
 * furnace and anvil events. The crafting and furnace checks ask CustomCrafting's managers
 * directly. The anvil check reads the private static preCraftedRecipes map of AnvilListener by
 * reflection, keyed by player UUID. inst() creates the single instance on first use.
 */
package dev.lone.itemsadder.Core.OtherPlugins.CustomCrafting;

import ia.command.ConsoleLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.UUID;

import me.wolfyscript.customcrafting.CustomCrafting;
import me.wolfyscript.customcrafting.listeners.AnvilListener;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;

public class CustomCraftingAPIWrapper
{
	public static CustomCraftingAPIWrapper instance;
	private static Field preCraftedRecipesField;

	/**
	 * Looked up once at class load with forced access. On failure the error is logged and the
	 * field stays null, which makes the anvil check return false.
	 */
	static
	{
		try
		{
			preCraftedRecipesField = FieldUtils.getField(AnvilListener.class, "preCraftedRecipes", true);
		}
		catch (Exception e)
		{
			ConsoleLogger.error("Failed to register Anvil recipes compatibility for CustomCrafting plugin: " + e.getMessage());
		}
	}

	public static CustomCraftingAPIWrapper inst()
	{
		if (instance == null)
			instance = new CustomCraftingAPIWrapper();
		return instance;
	}

	public boolean isCustomCraftingRecipe(PrepareItemCraftEvent e)
	{
		return CustomCrafting.inst().getCraftManager().has(e.getView().getPlayer().getUniqueId());
	}

	public boolean isCustomCraftingRecipe(FurnaceSmeltEvent e)
	{
		return CustomCrafting.inst().getCookingManager().hasCustomRecipe(e);
	}

	public boolean isCustomCraftingRecipe(PrepareAnvilEvent e)
	{
		if (preCraftedRecipesField == null)
			return false;
		try
		{
			// The field is static, so null is passed as the target. The player's UUID is looked up
			// as a key, and an access failure also gives false.
			HashMap anvilPreCraftRecipes = (HashMap) preCraftedRecipesField.get(null /*Static*/);
			UUID uuid = e.getView().getPlayer().getUniqueId();
			return anvilPreCraftRecipes.containsKey(uuid);
		}
		catch (IllegalAccessException ignored)
		{
		}
		return false;
	}
}
