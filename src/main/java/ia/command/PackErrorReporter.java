package ia.command;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Tells a sender why the resource pack's host can't hand the pack out.
 */
public class PackErrorReporter {
    public static void report(CommandSender sender) {
        ConsoleLogger.error(sender, "[Pack] The pack was built but can't be sent, the host " + CustomRegistry.getInstance().resourcePack.hostType.getName() + " has errors:");
        // Lists each error on its own line under the heading, in the order the host recorded them.
        for (String error : CustomRegistry.getInstance().resourcePack.host.errors) {
            ConsoleLogger.send(sender, ChatColor.RED + " - " + error);
        }
    }
}
