// Stand-in for the Bukkit API's Command: a named command that runs for a sender who holds its permission node.
package org.bukkit.command;

import org.bukkit.ChatColor;

public abstract class Command {
    private final String name;
    private String permission;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Whether the sender may run the command; a sender without its node is told so.
     */
    public boolean testPermission(CommandSender target) {
        // Bukkit splits the node on ';'; this checks it whole.
        if (permission == null || target.hasPermission(permission)) {
            return true;
        }
        target.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command.");
        return false;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
