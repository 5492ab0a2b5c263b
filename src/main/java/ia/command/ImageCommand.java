/*
 * Handles iaimage for players who hold ia.user.image.gui. With no arguments it opens the image
 * book GUI; otherwise it sends the arguments as chat from the player.
 */
package ia.command;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ImageCommand extends BaseCommand
{
    public ImageCommand()
    {
        Bukkit.getPluginCommand("iaimage").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!checkPluginLoaded(sender, command)) return true;
        if(!(sender instanceof Player))
        {
            ConsoleLogger.info(Main.lang.get("command-ingame-only"));
            return true;
        }

        Player player = (Player) sender;
        // Permissions.checkPermission tells the player when it fails.
        if(!Permissions.checkPermission(player, "ia.user.image.gui"))
            return true;
        else {
            if(args.length == 0)
                CustomRegistry.getInstance().imageGui.openBook(player);
            else
            {
                // Arguments are joined back with single spaces and their color codes are stripped
                // before player.chat; for example, "/iaimage hi there" makes the player say "hi
                // there". Text that starts with a slash is run by player.chat as a command.
                String text = String.join(" ", args);
                text = ChatColor.stripColor(text);
                player.chat(text);
            }
        }
        return true;
    }
}
