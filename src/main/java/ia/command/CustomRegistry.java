package ia.command;

import com.google.gson.Gson;
import dev.lone.itemsadder.Core.OtherPlugins.enchants.AeWrapper;
import dev.lone.itemsadder.Core.OtherPlugins.mmoitems.MmoItemsHook;
import dev.lone.itemsadder.Main;

import ia.nms.nbt.NItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleConsumer;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Holds what the contents define. Each namespace folder under contents/ keeps its YAML files in
 * configs/; every part reads its own section of each file.
 */
public class CustomRegistry {
    private static final CustomRegistry instance = new CustomRegistry();
    public final Map<String, CustomItem> items = new LinkedHashMap<>();
    private volatile boolean loaded;
    private BlockStorage blockStorage;
    private RegionSaver regionSaver;
    public static final Gson gson = new Gson();
    public ResourcePack resourcePack;
    public final FontImageRegistry fontImages = new FontImageRegistry();
    public HudManager hudManager;
    public final PlayerStats playerStats = new PlayerStats();
    public final StatProtection statProtection = new StatProtection();
    public final ItemBook imageGui = new ItemBook();
    public final ItemEventDispatcher listeners = new ItemEventDispatcher();
    public final RecipeRegistry recipeRegistry = new RecipeRegistry();

    public static CustomRegistry getInstance() {
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Builds the resource pack off the main thread. onStart runs at once, then onProgress with each
     * fraction done and onDone, on the main thread. The player, or else the console, is told how the
     * build went.
     */
    public void compressPack(Runnable onStart, Runnable onDone, DoubleConsumer onProgress, Player player) {
        ResourcePack pack = resourcePack;
        pack.packFile.compressing = true;
        onStart.run();
        TaskScheduler.runAsync(() -> {
            try {
                pack.packBuilder.build(progress -> TaskScheduler.runLater(() -> onProgress.accept(progress), 0), player == null ? Bukkit.getConsoleSender() : player);
            } finally {
                TaskScheduler.runLater(onDone, 0);
            }
        });
    }

    /**
     * Loads the contents on the next tick, once the server has started, then runs the callback.
     */
    public void load(Runnable callback, boolean reload) {
        Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
            File[] namespaces = new File(Main.getInstance().getDataFolder(), "contents").listFiles(File::isDirectory);
            if (namespaces != null) {
                for (File namespace : namespaces) {
                    for (File file : listConfigs(new File(namespace, "configs"))) {
                        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                        loadItems(namespace.getName(), yml.getConfigurationSection("items"));
                        loadHuds(namespace.getName(), yml);
                        loadItemSettings(namespace.getName(), yml.getConfigurationSection("items"));
                        recipeRegistry.load(namespace.getName(), yml.getConfigurationSection("recipes"));

                        loadItemHooks(namespace.getName(), file, yml.getConfigurationSection("items"));
                        resourcePack.loadItemModels(namespace.getName(), yml.getConfigurationSection("items"));
                    }
                }
            }
            loaded = true;
            Bukkit.getOnlinePlayers().forEach(hudManager::add);
            ConsoleLogger.info((reload ? "Reloaded " : "Loaded ") + items.size() + " items");
            callback.run();
        });
    }

    private static List<File> listConfigs(File folder) {
        if (!folder.isDirectory()) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            return files.filter(p -> p.toString().endsWith(".yml")).sorted().map(Path::toFile).toList();
        } catch (IOException e) {
            ConsoleLogger.error("Failed to list " + folder + ": " + e.getMessage());
            return List.of();
        }
    }

    private void loadItems(String namespace, ConfigurationSection section) {
        if (section == null) {
            return;
        }
        for (String id : section.getKeys(false)) {
            String materialName = section.getString(id + ".material", "PAPER");
            Material material = Material.matchMaterial(materialName);
            if (material == null) {
                ConsoleLogger.error("Unknown material '" + materialName + "' of item " + namespace + ":" + id);
                continue;
            }
            String displayName = PacketDelivery.colorize(section.getString(id + ".display_name", id));
            CustomItem item = new CustomItem(namespace, id, material, displayName);
            items.put(item.getNamespacedID(), item);
        }
    }

    private void loadHuds(String namespace, YamlConfiguration yml) {
        fontImages.load(namespace, yml.getConfigurationSection("font_images"));
        hudManager.load(namespace, yml.getConfigurationSection("huds"));
    }

    /**
     * Reads what hangs on the loaded items: behaviours, enchantment limits and actions.
     */
    private void loadItemSettings(String namespace, ConfigurationSection section) {
        if (section == null) {
            return;
        }
        for (String id : section.getKeys(false)) {
            CustomItem item = items.get(namespace + ":" + id);
            ConfigurationSection config = section.getConfigurationSection(id);
            if (item == null || config == null) {
                continue;
            }
            String spawnEgg = config.getString("behaviours.spawn_egg.entity");
            if (spawnEgg != null) {
                item.behaviors.put("spawn_egg", new SpawnEggData(spawnEgg));
            }
            item.blockAllEnchants = Boolean.parseBoolean(config.getString("block_all_enchants"));
            if (config.get("disabled_enchantments", null) instanceof List<?> names) {
                item.disabledEnchantments = new ArrayList<>();
                for (Object name : names) {
                    Enchantment enchantment = Enchantment.getByName(String.valueOf(name));
                    if (enchantment == null) {
                        ConsoleLogger.error("Unknown enchantment '" + name + "' of item " + item.getNamespacedID());
                    } else {
                        item.disabledEnchantments.add(enchantment);
                    }
                }
            }
            listeners.loadActions(item, config.getConfigurationSection("events"));
        }
    }

    public void unload() {
        loaded = false;
        items.clear();
        fontImages.icons.clear();
        hudManager.unload();
        recipeRegistry.clear();
    }

    public boolean hasItem(String id) {
        return getItem(id) != null;
    }

    /**
     * Finds an item by "namespace:id", or by its bare id when no namespace is given.
     */
    public CustomItem getItem(String id) {
        CustomItem item = items.get(id);
        if (item == null && !id.contains(":")) {
            item = items.values().stream().filter(i -> i.getNamespacedID().endsWith(":" + id)).findFirst().orElse(null);
        }
        return item;
    }

    /**
     * A new stack of the item, which the caller may change.
     */
    public ItemStack getItemStack(String id) {
        CustomItem item = getItem(id);
        if (item == null) {
            return null;
        }
        ItemStack stack = new ItemStack(item);
        MmoItemsHook.injectMmoItem(stack);
        return stack;
    }

    /**
     * The custom item that a stack is of, or null.
     */
    public CustomItem getCustomItem(ItemStack item) {
        return item == null ? null : items.get(new NItem(item).getString(CustomItem.ID_TAG));
    }

    /**
     * What an item's config takes from other plug-ins: AdvancedEnchantments enchants and an MMOItems base.
     */
    private void loadItemHooks(String namespace, File file, ConfigurationSection section) {
        if (section == null) {
            return;
        }
        for (String id : section.getKeys(false)) {
            CustomItem item = items.get(namespace + ":" + id);
            if (item != null) {
                item.file = file;
                loadItemHooks(item, section.getConfigurationSection(id));
            }
        }
    }

    private void loadItemHooks(CustomItem item, ConfigurationSection config) {
        ConfigurationSection enchants = config.getConfigurationSection("advanced_enchantments");
        if (enchants != null && Bukkit.getPluginManager().isPluginEnabled("AdvancedEnchantments")) {
            for (String enchant : enchants.getKeys(false)) {
                String error = AeWrapper.applyEnchant(item, enchant, ((Number) enchants.get(enchant, 1)).intValue());
                if (error != null) {
                    ConsoleLogger.error("Failed to apply enchant " + enchant + " to item " + item.getNamespacedID() + ": " + error);
                }
            }
        }
        MmoItemsHook.injectMmoItem(item, config.getString("mmoitems.type"), config.getString("mmoitems.id"));
    }

    /**
     * Opens the block region storage and starts its saver; closeBlockStorage saves and closes it.
     */
    public void openBlockStorage() {
        OldRegionConverter.moveOldStorage();
        blockStorage = new BlockStorage();
        regionSaver = new RegionSaver(blockStorage);
    }

    public void closeBlockStorage() {
        regionSaver.saveAll();
    }

    public BlockStorage getBlockStorage() {
        return blockStorage;
    }

    public RegionSaver getRegionSaver() {
        return regionSaver;
    }

    public RegionCache getRegionCache(Block block) {
        return blockStorage.getRegionCache(block.getWorld(), block.getX() >> 4, block.getZ() >> 4);
    }

    public RegionCache getRegionCache(Chunk chunk) {
        return blockStorage.getRegionCache(chunk.getWorld(), chunk.getX(), chunk.getZ());
    }
}
