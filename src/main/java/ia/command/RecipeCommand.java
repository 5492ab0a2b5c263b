/*
 * Implements /iarecipe, which opens the recipe view for a custom item: either the one in the
 * player's hand or one named by ID. Only players can use it, and they need the ia.user.iarecipe
 * permission.
 */
package ia.command;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RecipeCommand extends BaseCommand
{
    public RecipeCommand()
    {
        Bukkit.getPluginCommand("iarecipe").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (!this.checkPluginLoaded(sender, command))
            return true;

        if (!(sender instanceof Player))
        {
            ConsoleLogger.info(Main.lang.get("command-ingame-only"));
            return true;
        }

        Player p = (Player) sender;
        if (!Permissions.checkPermission(p, "ia.user.iarecipe"))
            return true;

        CustomItem item = null;
        // With no argument, the held item must be custom, and it is then resolved to its
        // CustomItem through the registry.
        if (args.length == 0)
        {
            if (!CustomItem.isCustomItem(EventUtils.getHeldItem(p)))
            {
                p.sendMessage(Main.lang.get("iarecipe-no-custom-item"));
                return true;
            }
            item = CustomRegistry.getInstance().getCustomItem(EventUtils.getHeldItem(p));
        } else
        {
            // Only the first argument is used; any extra arguments are ignored.
            if (CustomRegistry.getInstance().getItem(args[0]) == null)
            {
                p.sendMessage(Main.lang.get("iarecipe-wrong-usage"));
                return true;
            }
            item = CustomRegistry.getInstance().getItem(args[0]);
        }

        // The view is looked up in recipesByItem by the item's namespaced ID and opened for the
        // player, with null for its first two arguments.
        CustomRegistry.getInstance().recipeRegistry.recipeNamespaces.recipesByItem.get(item.getNamespacedID()).open(null, null, p);
        return true;
    }
}
