// Stand-in for Citizens' command arguments.
package net.citizensnpcs.api.command;

import org.bukkit.command.CommandSender;

public class CommandContext {
    private final CommandSender sender;
    /**
     * These are kept but cannot be read, unlike in Citizens.
     */
    private final String[] args;

    public CommandContext(CommandSender sender, String[] args) {
        this.sender = sender;
        this.args = args;
    }

    public CommandSender getSender() {
        return sender;
    }
}
