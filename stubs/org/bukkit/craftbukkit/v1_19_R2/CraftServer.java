// Stand-in for CraftBukkit's server: it loads the plug-in from plugin.yml, keeps the worlds and the online
// players, dispatches commands and runs the scheduler's ticks. Tests and the console main drive it alike.
package org.bukkit.craftbukkit.v1_19_R2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class CraftServer implements Server {
    private final File folder;
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<World> worlds = new ArrayList<>();
    private final Logger logger = Logger.getLogger("Minecraft");

    private CraftServer(File folder) {
        this.folder = folder;
        worlds.add(new CraftWorld(this, "world"));
    }

    /**
     * Creates the server in the given folder and makes it the one Bukkit answers for.
     */
    public static CraftServer start(File folder) {
        CraftServer server = new CraftServer(folder);
        Bukkit.setServer(server);
        return server;
    }

    /**
     * Loads the plug-in named by plugin.yml on the class path, binds its commands and enables it.
     */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException, IOException {
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("No plugin.yml on the class path");
            }
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name, plugin)));
        pluginManager.addPlugin(plugin);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public CraftPlayer join(String name) {
        CraftPlayer player = new CraftPlayer(this, name, worlds.get(0).getSpawnLocation());
        players.put(name.toLowerCase(), player);
        ((CraftWorld) worlds.get(0)).addEntity(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        CraftPlayer player = players.remove(name.toLowerCase());
        if (player != null) {
            ((CraftWorld) player.getWorld()).removeEntity(player);
        }
    }

    /**
     * Runs ticks, 20 a second as the console main does, until the condition holds; false when it
     * does not within the given ticks.
     */
    public boolean tickUntil(BooleanSupplier condition, int maxTicks) throws InterruptedException {
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) {
            tick(1);
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.mainThreadHeartbeat();
        }
    }

    public void shutdown() throws InterruptedException {
        for (Plugin plugin : pluginManager.getPlugins()) {
            pluginManager.disablePlugin(plugin);
        }
        scheduler.shutdown();
        Bukkit.setServer(null);
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Player getPlayer(String name) {
        CraftPlayer exact = players.get(name.toLowerCase());
        if (exact != null) {
            return exact;
        }
        return players.values().stream().filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public CraftConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public List<CraftPlayer> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }
}
