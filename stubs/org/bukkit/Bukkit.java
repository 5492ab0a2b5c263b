// Stand-in for the Bukkit API's static server facade: every call goes to the running stand-in server.
package org.bukkit;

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

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any server set before, whereas Bukkit's setServer throws
     * UnsupportedOperationException once one is set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.getPluginCommand(name);
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static UnsafeValues getUnsafe() {
        return server.getUnsafe();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    /**
     * Builds the data without reading the server field, whereas Bukkit's version asks the server
     * to create it.
     */
    public static org.bukkit.block.data.BlockData createBlockData(Material material) {
        return org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData.of(material, "");
    }

    public static org.bukkit.block.data.BlockData createBlockData(String data) {
        return org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData.parse(data);
    }

    public static ServicesManager getServicesManager() {
        return server.getServicesManager();
    }

    public static MapView createMap(World world) {
        return server.createMap(world);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }

    public static org.bukkit.inventory.Merchant createMerchant(String title) {
        return server.createMerchant(title);
    }

    public static boolean addRecipe(Recipe recipe) {
        return server.addRecipe(recipe);
    }

    public static boolean removeRecipe(NamespacedKey key) {
        return server.removeRecipe(key);
    }

    /**
     * Also bypasses the server field, which Bukkit's createBossBar delegates to.
     */
    public static org.bukkit.boss.BossBar createBossBar(String title, org.bukkit.boss.BarColor color, org.bukkit.boss.BarStyle style) {
        return new org.bukkit.craftbukkit.v1_19_R2.boss.CraftBossBar(title, color, style);
    }
}
