/*
 * Records one command invocation (its sender, the label joined with its arguments, and the
 * creation time) so callers can check whether the same command line is repeated within five
 * seconds.
 */
package ia.command;

import org.bukkit.command.CommandSender;

public class CommandCooldown {

    CommandSender sender;
    String commandLine;
    long timestamp;

    public CommandCooldown(CommandSender sender, String label, String[] args) {
        this.sender = sender;
        this.commandLine = label + " " + String.join(" ", args);
        this.timestamp = System.currentTimeMillis();
    }

    public boolean isRecent(String label, String[] args) {
        return System.currentTimeMillis() - timestamp < 5 * 1000;
    }

    public boolean matches(String label, String[] args) {
        return (label + " " + String.join(" ", args)).equals(commandLine);
    }

}
