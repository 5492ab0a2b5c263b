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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.UnsafeValues;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMerchant;
import org.bukkit.craftbukkit.v1_19_R2.map.CraftMapView;
import org.bukkit.craftbukkit.v1_19_R2.persistence.CraftPersistentDataContainer;
import org.bukkit.craftbukkit.v1_19_R2.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_19_R2.util.CraftMagicNumbers;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class CraftServer implements Server {
    private final File folder;
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final SimpleServicesManager servicesManager = new SimpleServicesManager();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<World> worlds = new ArrayList<>();
    private final Map<UUID, CraftPersistentDataContainer> savedData = new ConcurrentHashMap<>();

    private final List<CraftMapView> maps = new ArrayList<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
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
     * Loads the plug-in named by plugin.yml on the class path and binds its commands, then enables
     * every loaded plug-in in the order they were loaded, as a server does once all are loaded.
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
        description.getCommands().forEach((name, settings) -> addCommand(name, plugin).setPermission(settings == null ? null : (String) settings.get("permission")));
        pluginManager.addPlugin(plugin);
        plugin.onLoad();
        for (Plugin loaded : pluginManager.getPlugins()) {
            pluginManager.enablePlugin(loaded);
        }
        return plugin;
    }

    /**
     * Loads another plug-in under the given name and version, as if its jar were in plugins/ and
     * ahead of this plug-in in the load order; loadPlugin() enables it.
     */
    public <T extends JavaPlugin> T loadPlugin(T plugin, String name, String version) {
        plugin.init(this, new PluginDescriptionFile(name, version, plugin.getClass().getName()), new File(folder, "plugins/" + name));
        pluginManager.addPlugin(plugin);
        plugin.onLoad();
        return plugin;
    }

    /**
     * Binds a command of another plug-in, as that plug-in's plugin.yml would.
     */
    public PluginCommand addCommand(String name, Plugin plugin) {
        PluginCommand command = new PluginCommand(name, plugin);
        commands.put(name.toLowerCase(), command);
        return command;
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
            pluginManager.callEvent(new PlayerQuitEvent(player));
            ((CraftWorld) player.getWorld()).removeEntity(player);
        }
    }

    /**
     * The data saved with an entity or player, kept by its id so that a player finds it again on a re-join.
     */
    public CraftPersistentDataContainer getSavedData(UUID uuid) {
        return savedData.computeIfAbsent(uuid, id -> new CraftPersistentDataContainer());
    }

    @Override
    public List<Player> getOnlinePlayers() {
        // This is a snapshot copy; CraftBukkit returns a live view that cannot be modified.
        return new ArrayList<>(players.values());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.mainThreadHeartbeat();
        }
    }

    /**
     * Runs ticks until the async tasks and the sync tasks they leave behind have run, for at most ten
     * ticks.
     */
    public void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            tick(1);
            scheduler.awaitAsyncTasks();
        }
    }

    public void shutdown() throws InterruptedException {
        // Plug-ins are disabled here in load order; Bukkit disables them in reverse order.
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
        // Among prefix matches this takes the first to join; Bukkit picks the one whose name is
        // closest in length to the given one.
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

    public File getWorldContainer() {
        return folder;
    }

    @Override
    public SimpleServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public UnsafeValues getUnsafe() {
        return CraftMagicNumbers.INSTANCE;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public synchronized CraftMapView createMap(World world) {
        CraftMapView map = new CraftMapView(maps.size(), world);
        maps.add(map);
        return map;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is ignored here; CraftBukkit makes it the inventory's holder and
        // allows only sizes 9 to 54 in steps of 9.
        return new CraftInventory(InventoryType.CHEST, size, title);
    }

    @Override
    public Merchant createMerchant(String title) {
        return new CraftMerchant(title);
    }

    /**
     * Only shaped recipes are known to the stand-in; a key that is taken refuses the recipe.
     */
    @Override
    public synchronized boolean addRecipe(Recipe recipe) {
        return recipe instanceof ShapedRecipe shaped && recipes.putIfAbsent(shaped.getKey(), shaped) == null;
    }

    @Override
    public synchronized boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    /**
     * The player puts the items in a crafting table's grid, row by row: the matching recipe's result
     * is shown and plug-ins are told through PrepareItemCraftEvent.
     */
    public CraftInventoryCrafting craft(Player player, ItemStack... matrix) {
        CraftInventoryCrafting inventory = new CraftInventoryCrafting(matrix);
        synchronized (this) {
            inventory.matchRecipe(recipes.values());
        }
        pluginManager.callEvent(new PrepareItemCraftEvent(inventory, player.openInventory(inventory), false));
        return inventory;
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
}
