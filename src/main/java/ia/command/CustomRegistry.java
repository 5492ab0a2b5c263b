package ia.command;

import dev.lone.itemsadder.Main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds what the contents define. Each namespace folder under contents/ keeps its YAML files in
 * configs/; every part reads its own section of each file.
 */
public class CustomRegistry {
    private static final CustomRegistry instance = new CustomRegistry();
    public final Map<String, CustomItem> items = new LinkedHashMap<>();
    private volatile boolean loaded;
    private int nextModelData = 1;

    public static CustomRegistry getInstance() {
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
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
                        loadEntities(namespace.getName(), file, yml.getConfigurationSection("entities"));
                    }
                }
            }
            loaded = true;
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

    public void unload() {
        loaded = false;
        items.clear();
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
        return item == null ? null : new ItemStack(item);
    }

    /**
     * Registers the models of the section with the entity manager. A model file is named relative
     * to the YAML file that names it.
     */
    private void loadEntities(String namespace, File file, ConfigurationSection section) {
        if (section == null) {
            return;
        }
        File contents = new File(Main.getInstance().getDataFolder(), "contents");
        for (String id : section.getKeys(false)) {
            ConfigurationSection entity = section.getConfigurationSection(id);
            String modelPath = contents.toPath().relativize(new File(file.getParentFile(), entity.getString("model", id + ".json")).toPath()).toString();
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
        return new File(new File(Main.getInstance().getDataFolder(), "contents"), name);
    }

    /**
     * Makes and registers an item that the plug-in shows itself, such as a model bone, with a
     * custom model data of its own.
     */
    public ItemStack createItem(Material material, String namespace, String id) {
        CustomItem item = new CustomItem(namespace, id, material, id);
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(nextModelData++);
        item.setItemMeta(meta);
        items.put(item.getNamespacedID(), item);
        return item;
    }
}
