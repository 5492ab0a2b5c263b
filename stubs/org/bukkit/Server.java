// Stand-in for the Bukkit API's Server interface; org.bukkit.craftbukkit.v1_19_R2.CraftServer implements it.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.map.MapView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginCommand getPluginCommand(String name);

    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    List<World> getWorlds();

    File getWorldContainer();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ConsoleCommandSender getConsoleSender();

    Logger getLogger();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    ServicesManager getServicesManager();

    UnsafeValues getUnsafe();

    MapView createMap(World world);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    org.bukkit.inventory.Merchant createMerchant(String title);

    boolean addRecipe(Recipe recipe);

    boolean removeRecipe(NamespacedKey key);
}
