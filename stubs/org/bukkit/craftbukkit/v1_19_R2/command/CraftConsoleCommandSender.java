// Stand-in for CraftBukkit's console sender: an operator that records and prints what it is sent.
package org.bukkit.craftbukkit.v1_19_R2.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.PermissibleBase;

public class CraftConsoleCommandSender extends PermissibleBase implements ConsoleCommandSender {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final Server server;

    public CraftConsoleCommandSender(Server server) {
        this.server = server;
        setOp(true);
    }

    @Override
    public void sendMessage(String message) {
        // Each message is also kept in the list, which the real console does not do.
        messages.add(message);
        System.out.println(getName() + ": " + ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public Server getServer() {
        return server;
    }
}
