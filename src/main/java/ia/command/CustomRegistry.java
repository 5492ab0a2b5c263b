package ia.command;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.DoubleConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import com.google.gson.Gson;
import dev.lone.itemsadder.Core.OtherPlugins.enchants.AeWrapper;
import dev.lone.itemsadder.Core.OtherPlugins.mmoitems.MmoItemsHook;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;
import ia.nms.nbt.NItem;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds what the contents define. Each namespace folder under contents/ keeps its YAML files in
 * configs/; every part reads its own section of each file.
 */
public class CustomRegistry {
    /**
     * Created when the class loads. Every part reaches the same instance through getInstance.
     */
    private static final CustomRegistry instance = new CustomRegistry();
    /**
     * Insertion order is kept, so listings and bare-id lookups follow load order.
     */
    public final Map<String, CustomItem> items = new LinkedHashMap<>();
    /**
     * volatile, so a change made on the main thread is seen by other threads.
     */
    private volatile boolean loaded;
    private BlockStorage blockStorage;
    private RegionSaver regionSaver;
    public static final Gson gson = new Gson();
    public ResourcePack resourcePack;
    public final FontImageRegistry fontImages = new FontImageRegistry();
    public HudManager hudManager;
    /**
     * The custom mobs, or null when LibsDisguises is missing or the config turns them off.
     */
    public MobBehaviour mobBehaviour;
    public final PlayerStats playerStats = new PlayerStats();
    public final StatProtection statProtection = new StatProtection();
    public final ItemBook imageGui = new ItemBook();
    public final ItemEventDispatcher listeners = new ItemEventDispatcher();
    public final RecipeRegistry recipeRegistry = new RecipeRegistry();
    public final BlockTracker blockTracker = new BlockTracker();
    public final InteractBlocker interactBlocker = new InteractBlocker();
    private final BlockStates blockStates = new BlockStates();
    /**
     * Keys are whole block states, matched by equals.
     */
    private final Map<BlockData, SpawnEntry> blocksByState = new HashMap<>();
    /**
     * The custom bucket item of each custom liquid.
     */
    public final Map<String, String> bucketMaterials = new HashMap<>();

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
        // A local reference, so the task keeps building this pack even if resourcePack is replaced
        // meanwhile.
        ResourcePack pack = resourcePack;
        pack.packFile.compressing = true;
        onStart.run();
        TaskScheduler.runAsync(() -> {
            try {
                // Each progress report goes back to the main thread with a zero-tick delay. The
                // report goes to the player, or to the console when player is null.
                pack.packBuilder.build(progress -> TaskScheduler.runLater(() -> onProgress.accept(progress), 0), player == null ? Bukkit.getConsoleSender() : player);
            } finally {
                // In finally, so onDone runs even when the build throws.
                TaskScheduler.runLater(onDone, 0);
            }
        });
    }

    /**
     * Loads the contents on the next tick, once the server has started, then runs the callback.
     */
    public void load(Runnable callback, boolean reload) {
        Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
            CustomEntityManager.getInstance().loadPlayerAnimations();
            // Folder order comes from listFiles and is not sorted.
            for (File namespace : ContentFolders.getFolders()) {
                // The namespace is recorded even when it has no configs folder.
                this.namespaces.add(namespace.getName());
                for (File file : listConfigs(new File(namespace, "configs"))) {
                    ConfigFile config = new ConfigFile(file);
                    // Items must load first: the settings, hooks and entities of the same file
                    // look them up by id in items.
                    loadItems(namespace.getName(), config.getSection("items"));
                    loadHuds(namespace.getName(), config);
                    loadItemSettings(namespace.getName(), config.getSection("items"));
                    recipeRegistry.load(namespace.getName(), config.getSection("recipes"));
                    menu.categories.load(namespace.getName(), config.getSection("categories"));
                    trees.load(namespace.getName(), config.getSection("trees"));

                    loadItemHooks(namespace.getName(), file, config.getSection("items"));
                    loadEntities(namespace.getName(), file, config.getSection("entities"));
                    CustomEntityManager.getInstance().loadEmotes(config, CustomEntityManager.getInstance().getPlayerTemplate());

                    resourcePack.loadItemModels(namespace.getName(), config.getSection("items"));
                }
            }
            // Runs after every file, so it covers all items, including those replaced by later
            // files.
            items.values().forEach(item -> materials.add(item.getType()));
            // Set before the HUDs, the event and the callback, so each of them sees the contents
            // as loaded.
            loaded = true;
            Bukkit.getOnlinePlayers().forEach(hudManager::add);
            // Ids under "__manually_handled:" are kept out of the count.
            ConsoleLogger.info((reload ? "Reloaded " : "Loaded ") + items.keySet().stream().filter(id -> !id.startsWith("__manually_handled:")).count() + " items");
            Bukkit.getPluginManager().callEvent(new ItemsAdderLoadDataEvent());
            callback.run();
        });
    }

    private static List<File> listConfigs(File folder) {
        if (!folder.isDirectory()) {
            return List.of();
        }
        // Files.walk also descends into subfolders. The stream is closed by try-with-resources.
        // Sorting by path fixes the load order, and only ".yml" files count.
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            return files.filter(p -> p.toString().endsWith(".yml")).sorted().map(Path::toFile).toList();
        } catch (IOException e) {
            // A listing failure loads none of the folder's files.
            ConsoleLogger.error("Failed to list " + folder + ": " + e.getMessage());
            return List.of();
        }
    }

    private void loadItems(String namespace, ConfigurationSection section) {
        if (section == null) {
            return;
        }
        for (String id : section.getKeys(false)) {
            // The material defaults to PAPER and the display name to the id.
            String materialName = section.getString(id + ".material", "PAPER");
            Material material = Material.matchMaterial(materialName);
            if (material == null) {
                ConsoleLogger.error("Unknown material '" + materialName + "' of item " + namespace + ":" + id);
                continue;
            }
            String displayName = PacketDelivery.colorize(section.getString(id + ".display_name", id));
            ConfigurationSection block = section.getConfigurationSection(id + ".block");
            // loadBlock gives null for an unknown block type or when no state is left. The item is
            // then skipped below.
            CustomItem item = block == null ? new CustomItem(namespace, id, material, displayName) : loadBlock(namespace, id, material, displayName, block);
            ConfigurationSection crop = section.getConfigurationSection(id + ".crop");
            // A crop section wins over a block section: the item becomes a CropItem either way.
            if (crop != null) {
                item = new CropItem(namespace, id, material, displayName, crop);
            }
            if (item == null) {
                continue;
            }
            // An item with an id already loaded replaces the earlier one.
            items.put(item.getNamespacedID(), item);
        }
    }

    private void loadHuds(String namespace, ConfigFile config) {
        fontImages.load(namespace, config.getSection("font_images"));
        hudManager.load(namespace, config.getSection("huds"));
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
            loadBehaviours(item, config.getConfigurationSection("behaviours"));
            if (config.getConfigurationSection("behaviours.mob") != null) {
                item.behaviors.put("mob", config.getConfigurationSection("behaviours.mob"));
            }
            // Only "true", in any case, turns this on. A missing key gives false.
            item.blockAllEnchants = Boolean.parseBoolean(config.getString("block_all_enchants"));
            // Only a list sets the limits. Anything else leaves the field as it was, null on a new
            // item.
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

    /**
     * The trade machines and liquid buckets an item's behaviours make it.
     */
    private void loadBehaviours(CustomItem item, ConfigurationSection behaviours) {
        if (behaviours == null) {
            return;
        }
        ConfigurationSection furniture = behaviours.getConfigurationSection("furniture_trade_machine");
        if (furniture != null) {
            item.behaviors.put("furniture_trade_machine", new TradeMachineFurniture(item, new ItemBehaviorData(furniture)));
        }
        ConfigurationSection block = behaviours.getConfigurationSection("block_trade_machine");
        if (block != null) {
            item.behaviors.put("block_trade_machine", new TradeMachineBlock(item, new ItemBehaviorData(block)));
        }
        ConfigurationSection liquid = behaviours.getConfigurationSection(LiquidMaterials.LIQUID_BUCKET_KEY);
        if (liquid != null) {
            item.behaviors.put(LiquidMaterials.LIQUID_BUCKET_KEY, new LiquidMaterials(item, new ItemBehaviorData(liquid)));
            // Keyed by the liquid's name. A later bucket for the same liquid replaces the earlier
            // one.
            bucketMaterials.put(liquid.getString("liquid"), item.getNamespacedID());
        }
    }

    /**
     * Block storage is left open. nextModelData is not reset, so model numbers keep rising across
     * reloads.
     */
    public void unload() {
        loaded = false;
        items.clear();
        fontImages.icons.clear();
        hudManager.unload();
        recipeRegistry.clear();
        // Cleared so the next load allocates block states afresh.
        blockStates.clear();
        blocksByState.clear();
        bucketMaterials.clear();
        namespaces.clear();
        materials.clear();
        menu.categories.clear();
        trees.clear();
    }

    public boolean hasItem(String id) {
        return getItem(id) != null;
    }

    /**
     * Finds an item by "namespace:id", or by its bare id when no namespace is given.
     */
    public CustomItem getItem(String id) {
        CustomItem item = items.get(id);
        // With no namespace, the first item in load order whose id ends in ":" plus the text is
        // taken: "ruby" finds "gems:ruby". An id with a colon must match exactly.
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
        // A copy of the template, so the caller can change it freely.
        ItemStack stack = new ItemStack(item);
        MmoItemsHook.injectMmoItem(stack);
        return stack;
    }

    /**
     * The custom item that a stack is of, or null.
     */
    public CustomItem getCustomItem(ItemStack item) {
        // A null stack gives null.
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
                // An item defined in two files keeps the later file.
                item.file = file;
                loadItemHooks(item, section.getConfigurationSection(id));
            }
        }
    }

    private void loadItemHooks(CustomItem item, ConfigurationSection config) {
        ConfigurationSection enchants = config.getConfigurationSection("advanced_enchantments");
        if (enchants != null && Bukkit.getPluginManager().isPluginEnabled("AdvancedEnchantments")) {
            for (String enchant : enchants.getKeys(false)) {
                // The level must be a number and defaults to 1. Another value throws
                // ClassCastException out of the load.
                String error = AeWrapper.applyEnchant(item, enchant, ((Number) enchants.get(enchant, 1)).intValue());
                if (error != null) {
                    ConsoleLogger.error("Failed to apply enchant " + enchant + " to item " + item.getNamespacedID() + ": " + error);
                }
            }
        }
        MmoItemsHook.injectMmoItem(item, config.getString("mmoitems.type"), config.getString("mmoitems.id"));
    }

    /**
     * Reads the block section of an item: its type, which hands it a vanilla state of its own, and
     * its values named after the fields they set. Null when no state of the type is left.
     */
    private SpawnEntry loadBlock(String namespace, String id, Material material, String displayName, ConfigurationSection block) {
        BlockType type;
        try {
            // The block type ignores case and defaults to REAL_NOTE.
            type = BlockType.valueOf(block.getString("blockType", "REAL_NOTE").toUpperCase());
        } catch (IllegalArgumentException e) {
            ConsoleLogger.error("Unknown block type '" + block.getString("blockType") + "' of item " + namespace + ":" + id);
            return null;
        }
        SpawnEntry entry = new SpawnEntry(namespace, id, material, displayName, type);
        // Takes one unused vanilla state of the type, or null when the type has none left.
        entry.placedData = blockStates.allocate(type);
        if (entry.placedData == null) {
            ConsoleLogger.error("No " + type + " block state left for item " + namespace + ":" + id);
            return null;
        }
        // A missing hardness keeps SpawnEntry's starting value.
        entry.hardness = (float) block.getDouble("hardness", entry.hardness);
        entry.blastResistance = (float) block.getDouble("blastResistance", 0);
        entry.explosionImmune = block.getBoolean("explosionImmune", false);
        entry.noDrop = block.getBoolean("noDrop", false);
        entry.silkTouch = block.getBoolean("silkTouch", false);
        entry.customModelData = block.getInt("customModelData", 0);
        entry.settings.placeableOnWater = block.getBoolean("placeableOnWater", false);
        entry.settings.placeableOnLava = block.getBoolean("placeableOnLava", false);
        entry.settings.placeableWithoutSupport = block.getBoolean("placeableWithoutSupport", false);
        entry.display.placeSound = block.getString("placeSound");
        entry.display.breakSound = block.getString("breakSound");
        // Lets findByVanillaData map the placed state back to this entry.
        blocksByState.put(entry.placedData, entry);
        return entry;
    }

    /**
     * Opens the block region storage and starts its saver; closeBlockStorage saves and closes it.
     */
    public void openBlockStorage() {
        // Old storage is moved before the new storage is opened.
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
        // Shifting by 4 turns block coordinates into chunk coordinates, rounding down for
        // negatives: x 17 gives 1, x -1 gives -1.
        return blockStorage.getRegionCache(block.getWorld(), block.getX() >> 4, block.getZ() >> 4);
    }

    public RegionCache getRegionCache(Chunk chunk) {
        return blockStorage.getRegionCache(chunk.getWorld(), chunk.getX(), chunk.getZ());
    }

    public SpawnEntry getSpawnEntry(String id) {
        return items.get(id) instanceof SpawnEntry entry ? entry : null;
    }

    public SpawnEntry getCustomBlock(ItemStack stack) {
        return getCustomItem(stack) instanceof SpawnEntry entry ? entry : null;
    }

    public static boolean isCustomBlock(Block block) {
        return instance.getRegionCache(block).isCustomBlock(block);
    }

    /**
     * The custom block that shows as this vanilla state, or null.
     */
    public static SpawnEntry findByVanillaData(BlockData data) {
        return instance.blocksByState.get(data);
    }

    public int getRealBlockIds() {
        return blockStates.count(BlockType.REAL);
    }

    public int getRealNoteIds() {
        return blockStates.count(BlockType.REAL_NOTE);
    }

    public int getRealTransparentIds() {
        return blockStates.count(BlockType.REAL_TRANSPARENT);
    }

    public int getRealWireIds() {
        return blockStates.count(BlockType.REAL_WIRE);
    }

    public int getFireIds() {
        return blockStates.count(BlockType.FIRE);
    }
    /**
     * Model data starts at 1, and each createItem takes the next number.
     */
    private int nextModelData = 1;
    /**
     * The content namespaces, and the materials of the items, of the last load.
     */
    public final Set<String> namespaces = new TreeSet<>();
    public final Set<Material> materials = new TreeSet<>();

    /**
     * Registers the models of the section with the entity manager. A model file is named relative
     * to the YAML file that names it.
     */
    private void loadEntities(String namespace, File file, ConfigurationSection section) {
        if (section == null) {
            return;
        }
        File contents = ContentFolders.getRoot();
        for (String id : section.getKeys(false)) {
            ConfigurationSection entity = section.getConfigurationSection(id);
            String modelPath = contents.toPath().relativize(new File(file.getParentFile(), entity.getString("model", id + ".json")).toPath()).toString();
            // An unknown type name throws IllegalArgumentException, which is not caught here.
            EntityType type = EntityType.valueOf(entity.getString("type", "ZOMBIE").toUpperCase());
            CustomEntityManager.getInstance().loadTemplateFromFile(namespace, id, modelPath, namespace + ":" + id, type,
                    entity.getBoolean("hide", true), entity.getBoolean("chunk_load", true), entity.getBoolean("shadow", false),
                    entity.getBoolean("persistent", true), entity.getBoolean("attack", true), entity.getBoolean("jump", true),
                    entity.getDouble("rider_offset", 0), entity.getString("name", null), entity.getString("death_sound", null),
                    entity.getDouble("click_height_x", -1), entity.getDouble("click_height_y", -1));
        }
    }

    /**
     * A model file, named by its path under the contents folder.
     */
    public static File getModelFile(String name) {
        return new File(ContentFolders.getRoot(), name);
    }

    /**
     * Makes and registers an item that the plug-in shows itself, such as a model bone, with a
     * custom model data of its own.
     */
    public ItemStack createItem(Material material, String namespace, String id) {
        CustomItem item = new CustomItem(namespace, id, material, id);
        ItemMeta meta = item.getItemMeta();
        // Post-increment: the first item gets 1 and the next gets 2.
        meta.setCustomModelData(nextModelData++);
        item.setItemMeta(meta);
        // Registered like a content item, so it replaces an item with the same namespaced id.
        items.put(item.getNamespacedID(), item);
        return item;
    }

    public final ItemMenu menu = new ItemMenu();
    public final ContentIds trees = new ContentIds();

    /**
     * The ids of the items that contain the text.
     */
    public List<String> findItemNames(String query) {
        return matching(items.keySet().stream(), query);
    }

    /**
     * The ids of the items with the behaviour that contain the text, or null when no item has it.
     */
    public List<String> findItemNamesByType(String query, String type) {
        List<String> ids = items.values().stream().filter(item -> item.behaviors.has(type)).map(CustomItem::getNamespacedID).toList();
        // Null means no item has the behaviour. An empty list means some do, but none contains the
        // text.
        return ids.isEmpty() ? null : matching(ids.stream(), query);
    }

    public List<String> findItemNamesByMaterial(Material material, String query) {
        return matching(items.values().stream().filter(item -> item.getType() == material).map(CustomItem::getNamespacedID), query);
    }

    public List<String> findTreeNames(String query) {
        return matching(trees.getNames().stream(), query);
    }

    /**
     * The ids that contain the text, in a list the caller may change.
     */
    private static List<String> matching(Stream<String> ids, String query) {
        // The match is case-sensitive, and an empty query matches every id.
        return ids.filter(id -> id.contains(query)).collect(Collectors.toList());
    }
}
