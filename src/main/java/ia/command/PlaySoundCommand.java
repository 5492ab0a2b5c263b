/*
 * Implements /iaplaysound, which plays a sound to an online player at that player's own location
 * and confirms to the sender. The sound is passed by name as a string, so namespaced sounds from
 * the resource pack can be used as well as vanilla ones.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlaySoundCommand extends BaseCommand
{
    public PlaySoundCommand()
    {
        Bukkit.getPluginCommand("iaplaysound").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (!this.checkPluginLoaded(sender, command))
            return true;

        if (args.length < 2)
        {
            ConsoleLogger.send(sender, Main.lang.get("wrong-command-usage") + ChatColor.YELLOW + " /iaplaysound <sound> <player>. Example: /iaplaysound itemsadder:ambient.angelic ExamplePlayer");
            return true;
        }

        // Returns null when the named player is not online.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null)
        {
            ConsoleLogger.sendKey(sender, "player-offline");
            return true;
        }

        // Plays at volume 10 and pitch 1. In Minecraft a volume above 1 widens the range at which
        // the sound is heard.
        target.playSound(target.getLocation(), args[0], 10, 1f);
        ConsoleLogger.send(sender, Main.lang.get("played-sound").replace("{sound}", args[0]).replace("{player}", args[1]));

        return true;
    }
}
