/*
 * Links custom items to MMOItems items; both methods do nothing while MMOItems support is off. The
 * first method works on a live stack: it reads the MMOItems type and id from it, replaces its
 * contents in place with the MMOItems item, puts back the amount, the leather colour and the
 * display name, and finally refreshes the custom item data. The second method sets the MMOItems
 * item as the base item of a custom item definition. Both methods log the type, id and source file
 * when the lookup fails.
 */
package dev.lone.itemsadder.Core.OtherPlugins.mmoitems;

import dev.lone.itemsadder.Main;

import ia.command.ConsoleLogger;
import ia.command.CustomItem;
import ia.command.CustomRegistry;
import ia.command.EventUtils;

import net.kyori.adventure.text.Component;

import net.Indyuce.mmoitems.MMOItems;

import org.bukkit.Color;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class MmoItemsHook {
    public static void injectMmoItem(ItemStack is) {
        if(!Main.mmoEnabled)
            return;

        if(!CustomItem.isCustomItem(is))
            return;

        // A null type or id means the stack carries no MMOItems data, so the stack is left
        // untouched.
        String type = MMOItems.getTypeName(is);
        if(type == null) return;

        String id = MMOItems.getID(is);
        if(id == null) return;

        // The lookup uses upper-case forms; for example "sword" and "cutlass" become "SWORD" and
        // "CUTLASS".
        type = type.toUpperCase();
        id = id.toUpperCase();

        Component displayName = EventUtils.getDisplayName(is);
        try {
            // The amount is saved because replaceItem overwrites the stack with the MMOItems item;
            // it is restored right after.
            int amount = EventUtils.getAmount(is);
            Color previousLeatherColor = null;

            // If it's leather armor we are going to cache leather color so we can keep the same color with mmoitems items
            if(is.getItemMeta() instanceof LeatherArmorMeta) {
                previousLeatherColor = ((LeatherArmorMeta)is.getItemMeta()).getColor();
            }

            EventUtils.replaceItem(is, MMOItems.plugin.getItem(MMOItems.plugin.getTypes().get(type), id));
            EventUtils.setAmount(is, amount);

            // Only leather armour had its colour saved, so the colour is restored only for leather
            // armour.
            if(previousLeatherColor != null) {
                LeatherArmorMeta newMeta = (LeatherArmorMeta) is.getItemMeta();
                newMeta.setColor(previousLeatherColor);
                is.setItemMeta(newMeta);
            }
        } catch(Exception e){
            // Looking up the custom item for the log message can fail too, and then only a stack
            // trace is printed.
            try {
                CustomItem mmoItem = CustomRegistry.getInstance().getCustomItem(is);
                ConsoleLogger.error(
                        "Error loading MMOItems integration for item " + mmoItem.getNamespacedID()
                            + ". Please check if the MMOItem of type '" + type + "' and id '" + id + "' exists in MMOItems plugin."
                            + " File: " + mmoItem.getFile().getPath());
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }

        // Runs after success and after failure alike, so the stack always ends with its old name
        // and refreshed custom data.
        EventUtils.setDisplayName(is, displayName);
        CustomItem.updateCustomItem(is);
    }

    public static void injectMmoItem(CustomItem customItem, String type, String id) {
        if(!Main.mmoEnabled)
            return;

        if(type == null || id == null) return;

        type = type.toUpperCase();
        id = id.toUpperCase();

        try {
            customItem.setBaseItem(MMOItems.plugin.getItem(MMOItems.plugin.getTypes().get(type), id));
        } catch(NullPointerException e){
            ConsoleLogger.error(
                    "Error loading MMOItems integration for item " + customItem.getNamespacedID()
                        + ". Please check if the MMOItem of type '" + type + "' and id '" + id + "' exists in MMOItems plugin."
                        + " File: " + customItem.getFile().getPath());
        }
    }
}
