package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Messages to a sender, and to the console log with the plug-in's prefix.
 */
public class ConsoleLogger {
    /**
     * The reset stops the green at the prefix, so a message without its own colour shows in the
     * default one.
     */
    private static final String PREFIX = ChatColor.GREEN + "[IA] " + ChatColor.RESET;

    public static void send(CommandSender sender, String message) {
        sender.sendMessage(message);
    }

    public static void sendKey(CommandSender sender, String langKey) {
        send(sender, Main.lang.get(langKey));
    }

    public static void sendWarning(CommandSender sender, String message) {
        send(sender, ChatColor.YELLOW + message);
    }

    public static void error(CommandSender sender, String message) {
        send(sender, ChatColor.RED + message);
    }

    public static void info(String message) {
        Bukkit.getConsoleSender().sendMessage(PREFIX + message);
    }

    public static void warn(String message) {
        // The colour goes after the prefix, so the prefix stays green.
        info(ChatColor.YELLOW + message);
    }

    public static void error(String message) {
        info(ChatColor.RED + message);
    }

    public static void error(String message, Throwable error) {
        // The line shows the throwable's class and message. The stack trace goes to standard
        // error, without the prefix.
        error(message + ": " + error);
        error.printStackTrace();
    }

    /**
     * To every online player and to the console.
     */
    public static void broadcast(String message) {
        Bukkit.getOnlinePlayers().forEach(player -> send(player, message));
        // The console gets the message once, through info, because it is not one of the online
        // players.
        info(message);
    }
}
