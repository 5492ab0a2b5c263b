// Stand-in for the Bukkit API's Server interface; org.bukkit.craftbukkit.v1_19_R2.CraftServer implements it.
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginCommand getPluginCommand(String name);

    Player getPlayer(String name);

    List<World> getWorlds();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ConsoleCommandSender getConsoleSender();

    Logger getLogger();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    java.util.Collection<? extends Player> getOnlinePlayers();
}
