/*
 * Base executor whose onCommand accepts everything; subclasses reuse its helpers to hold commands
 * back until the registry has loaded and to route warnings to a player's chat or, for other
 * senders, the console log.
 */
package ia.command;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BaseCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return true;
    }

    protected static void sendFeedback(CommandSender sender, String feedback) {
        if (sender instanceof Player) {
            ConsoleLogger.sendWarning(sender, feedback);
        } else {
            ConsoleLogger.warn(feedback);
        }
    }

    /**
     * While the registry is still loading, this warns the sender and returns false, so callers
     * return early.
     */
    protected boolean checkPluginLoaded(CommandSender sender, Command command) {
        if (!CustomRegistry.getInstance().isLoaded()) {
            sendFeedback(sender, ChatColor.YELLOW + "Plugin is still loading... Please wait before using " + ChatColor.AQUA + "/" + command.getName());
            return false;
        }
        return true;
    }
}
