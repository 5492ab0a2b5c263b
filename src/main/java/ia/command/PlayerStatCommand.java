/*
 * Implements /iaplayerstat, which reads, writes, increments or decrements a named stat of an
 * online player, treated as int or float depending on the fourth argument. Each action checks its
 * own permission, resolves the player and requires that the stat already exists. Actions that
 * change a value first ask statProtection and return silently if the stat is protected. All values
 * go through CustomRegistry's playerStats store.
 */
package ia.command;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerStatCommand extends BaseCommand
{
    /**
     * The text starts with a space so it follows the localized wrong-usage message it is appended
     * to.
     */
    private static final String USAGE = ChatColor.YELLOW + " /iaplayerstat <read|write|increment|decrement> <player> <attribute> <int|float> [value]";

    public PlayerStatCommand()
    {
        Bukkit.getPluginCommand("iaplayerstat").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (!this.checkPluginLoaded(sender, command))
            return true;

        // Action, player, attribute and type are always required. The value is optional for
        // increment and decrement and is read only inside the write branch.
        if (args.length < 4)
        {
            sender.sendMessage(Main.lang.get("wrong-command-usage") + USAGE);
            return true;
        }

        Player target;
        // Actions are matched ignoring case. An action that matches no branch falls through and
        // the command returns without a message.
        if (args[0].equalsIgnoreCase("read"))
        {
            if (!Permissions.checkPermission(sender, "ia.admin.iaplayerstat.read"))
                return true;

            target = Bukkit.getPlayer(args[1]);
            if (target == null)
            {
                ConsoleLogger.sendKey(sender, "player-offline");
                return true;
            }

            if (CustomRegistry.getInstance().playerStats.hasStat(target, args[2]))
            {
                String value = "";
                // A type other than int or float leaves value empty, so the reply shows a blank
                // value.
                if (args[3].equalsIgnoreCase("int"))
                    value += "" + CustomRegistry.getInstance().playerStats.getInt(target, args[2]);
                else if (args[3].equalsIgnoreCase("float"))
                    value += "" + CustomRegistry.getInstance().playerStats.getFloat(target, args[2], 0f);

                sender.sendMessage(Main.lang.get("player-stat-value-read").replace("{value}", value));
            } else
            {
                sender.sendMessage(Main.lang.get("player-stat-value-read").replace("{value}", ChatColor.WHITE + "stat " + ChatColor.AQUA + args[2] + ChatColor.WHITE + " not found"));
            }

        } else if (args[0].equalsIgnoreCase("write"))
        {
            if (!Permissions.checkPermission(sender, "ia.admin.iaplayerstat.write"))
                return true;

            target = Bukkit.getPlayer(args[1]);
            if (target == null)
            {
                ConsoleLogger.sendKey(sender, "player-offline");
                return true;
            }

            if (CustomRegistry.getInstance().playerStats.hasStat(target, args[2])) {
                // A protected stat ends the command with no message and no change.
                if (CustomRegistry.getInstance().statProtection.isProtected(args[2], target))
                    return true;
                // A missing fifth argument or an unparseable number is caught and answered with
                // the usage text, leaving the stat unchanged. For example, "write Steve mana int
                // abc" throws NumberFormatException.
                try
                {
                    if (args[3].equalsIgnoreCase("int"))
                        CustomRegistry.getInstance().playerStats.setInt(target, args[2], Integer.valueOf(args[4]));
                    else if (args[3].equalsIgnoreCase("float"))
                        CustomRegistry.getInstance().playerStats.setFloat(target, args[2], Float.valueOf(args[4]));
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException ex)
                {
                    sender.sendMessage(Main.lang.get("wrong-command-usage") + USAGE);
                    return true;
                }
                sender.sendMessage(Main.lang.get("player-stat-value-write"));
            } else {
                sender.sendMessage(Main.lang.get("player-stat-value-read").replace("{value}", ChatColor.WHITE + "stat " + ChatColor.AQUA + args[2] + ChatColor.WHITE + " not found"));
            }

        } else if (args[0].equalsIgnoreCase("increment") || args[0].equalsIgnoreCase("decrement"))
        {
            if (!Permissions.checkPermission(sender, "ia.admin.iaplayerstat.write"))
                return true;

            target = Bukkit.getPlayer(args[1]);
            if (target == null)
            {
                ConsoleLogger.sendKey(sender, "player-offline");
                return true;
            }

            if (CustomRegistry.getInstance().playerStats.hasStat(target, args[2])) {
                if (CustomRegistry.getInstance().statProtection.isProtected(args[2], target))
                    return true;

                // The step defaults to 1 when the value is missing or not a number, and is negated
                // for decrement. For example, "decrement Steve mana int" subtracts 1, and
                // "increment Steve mana float 2.5" adds 2.5.
                float value = parseFloatOrDefault(args, 4);
                if (args[0].equalsIgnoreCase("decrement"))
                    value = -value;

                // For int stats the float step is cast to int, which truncates toward zero. So a
                // step of 2.9 adds 2 and a step of 0.5 adds 0.
                if (args[3].equalsIgnoreCase("int"))
                    CustomRegistry.getInstance().playerStats.setInt(target, args[2], CustomRegistry.getInstance().playerStats.getInt(target, args[2]) + (int) value);
                else if (args[3].equalsIgnoreCase("float"))
                    CustomRegistry.getInstance().playerStats.setFloat(target, args[2], CustomRegistry.getInstance().playerStats.getFloat(target, args[2], 0f) + value);
                sender.sendMessage(Main.lang.get("player-stat-value-write"));
            } else {
                sender.sendMessage(Main.lang.get("player-stat-value-read").replace("{value}", ChatColor.WHITE + "stat " + ChatColor.AQUA + args[2] + ChatColor.WHITE + " not found"));
            }
        }

        return true;
    }

    /**
     * Returns the float at the given index, or 1 on any exception, including an index past the end
     * of args.
     */
    private static float parseFloatOrDefault(String[] args, int index)
    {
        try
        {
            return Float.valueOf(args[index]);
        } catch (Exception ex)
        {
            return 1;
        }
    }
}
