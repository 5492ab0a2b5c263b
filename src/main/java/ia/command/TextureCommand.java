/*
 * Registers itself as the executor of iatexture when constructed. It then picks, in order, a hint
 * about the missing host, a usage message for a console with no argument, sending to all players,
 * or sending to one player. It returns true in every case, so Bukkit never prints the command's
 * usage line itself.
 */
package ia.command;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /iatexture [all|player]: sends the resource pack through the configured host to the
 * sender, to every player online or to the named player.
 */
public class TextureCommand extends BaseCommand {
    public TextureCommand() {
        // getPluginCommand returns null when iatexture isn't declared for the plugin, which would
        // throw here.
        Bukkit.getPluginCommand("iatexture").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Stops before anything else while the plugin hasn't finished loading.
        if (!checkPluginLoaded(sender, command)) return true;
        ResourcePack pack = CustomRegistry.getInstance().resourcePack;
        // Checked first, so with no host every argument form only prints the hint and the pack
        // info.
        if (pack.hostType == ResourcePackHostType.NO) {
            ConsoleLogger.send(sender, ZipCommand.NO_HOST_MESSAGE);
            InfoCommand.sendResourcePackInfo(sender);
        } else if (args.length == 0 && !(sender instanceof Player)) {
            ConsoleLogger.send(sender, Main.lang.get("wrong-command-usage") + ChatColor.YELLOW + " /iatexture <all|player>");
        } else if (args.length > 0 && args[0].equals("all")) {
            if (Permissions.checkPermissionWithDetail(sender, Permissions.USER_TEXTURE_ALL)) {
                // The value returned by sendPackToAll is shown as the player count.
                ConsoleLogger.send(sender, ChatColor.GREEN + "[Pack] Applied to " + ChatColor.YELLOW + pack.host.sendPackToAll() + ChatColor.GREEN + " players");
            }
        } else {
            // With no argument this is reached only by a player, so the cast holds; any argument
            // other than all is a player name, looked up among online players.
            Player target = args.length == 0 ? (Player) sender : Bukkit.getPlayer(args[0]);
            // Null when no online player matches the name.
            if (target == null) {
                ConsoleLogger.sendKey(sender, "player-offline");
                return true;
            }
            pack.host.sendPack(target);
            ConsoleLogger.send(sender, ChatColor.GREEN + "[Pack] Applied to " + ChatColor.YELLOW + target.getName());
        }
        return true;
    }
}
