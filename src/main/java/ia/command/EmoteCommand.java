/*
 * Handles the iaemote command, which plays a named emote on the sender or, with a second argument,
 * on another online player. Each check ends the command early with a message: the config switches,
 * the emote argument, the player template, the target player and the emote permission. Only when
 * all of them pass does CustomEntityManager play the emote.
 */
package ia.command;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EmoteCommand implements CommandExecutor {

    /**
     * Building the object is all it takes to make it the executor of iaemote.
     */
    public EmoteCommand() {
        Main.getInstance().getCommand("iaemote").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        // Both config switches are checked before any argument, so a disabled feature gives the
        // same answer whatever was typed. Every path returns true, so Bukkit never prints the
        // command's usage line.
        if(!Config.customEntitiesEnabled)
        {
            ConsoleLogger.send(sender, ChatColor.YELLOW + "custom-entities is disabled in config.yml");
            return true;
        }

        if(!Config.emotesEnabled)
        {
            ConsoleLogger.send(sender, ChatColor.RED + "Emotes are disabled in config.yml");
            return true;
        }

        if(args.length > 0)
        {
            // Emotes need the player model template. Without it nothing can play, so the sender
            // gets the error and it is also written to the log.
            if(CustomEntityManager.getInstance().hasPlayerTemplate())
            {
                Player player;
                // A second argument picks the target by name and needs the others permission.
                // Otherwise the target is the sender, so the console must always name a player.
                if (args.length > 1)
                {
                    if(!sender.hasPermission("ia.user.iaemote.others"))
                    {
                        ConsoleLogger.send(sender, Main.lang.get("no-permission-detail").replace("{permission}", "ia.user.iaemote.others"));
                        return true;
                    }
                    // Bukkit.getPlayer returns null when no online player matches the name, and
                    // the null check below reports that as offline.
                    player = Bukkit.getPlayer(args[1]);
                }
                else
                {
                    if(!(sender instanceof Player))
                    {
                        ConsoleLogger.info(Main.lang.get("command-ingame-only"));
                        return true;
                    }
                    player = (Player) sender;
                }

                if(player == null)
                {
                    ConsoleLogger.send(sender, Main.lang.get("player-offline"));
                    return true;
                }
                // Without the emote permission the sender is told the missing node.
                boolean hasPermission = Permissions.checkPermissionWithDetail(sender, Permissions.emotePermission(args[0]));
                // The emote permission is tested on the sender, not on the target. Emoting on
                // someone else therefore needs both this node and the others node.
                if(hasPermission)
                {
                    // The idle animation is refused only after the permission check has passed, so
                    // a sender without the permission never sees this message.
                    if(args[0].equals("idle"))
                    {
                        ConsoleLogger.send(sender, ChatColor.RED + "This animation cannot be used on players: " + args[0]);
                        return true;
                    }
                    // Only an UNKNOWN_EMOTE result gets a reply; any other result is silent.
                    if(CustomEntityManager.getInstance().playEmote(player, args[0]) == EmoteResult.UNKNOWN_EMOTE)
                        ConsoleLogger.send(sender, ChatColor.RED + "Unknown emote " + args[0]);
                }

            }
            else
            {
                ConsoleLogger.send(sender, ChatColor.RED + "FATAL ERROR! Can't find player model.");
                ConsoleLogger.error("FATAL ERROR! Can't find player model.");
            }
        }
        else
        {
            ConsoleLogger.send(sender, ChatColor.YELLOW + "Specify an animation.");
        }

        return true;
    }
}
