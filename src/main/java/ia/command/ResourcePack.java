package ia.command;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The resource pack of the loaded content, with the settings of config.yml's resource-pack section:
 * the zip it is written to, its builder and the host that hands it to players.
 */
public class ResourcePack {
    public final ResourcePackHostType hostType;
    public final PackFile packFile;
    public final PackBuilder packBuilder;
    public final PackHost host;
    /**
     * The models of the items that name one, by material; an item's custom model data is its place in
     * the list, from 1.
     */
    final Map<Material, List<String>> itemModels = new TreeMap<>();
    /**
     * The models of the custom blocks that name one, by the vanilla state they show as.
     */
    final Map<String, String> blockModels = new TreeMap<>();

    public ResourcePack(ConfigurationSection config, File dataFolder) {
        // A missing hosting setting means no-host, and of() turns an unknown name into NO.
        hostType = ResourcePackHostType.of(config.getString("resource-pack.hosting", "no-host"));
        // The output path is taken relative to the data folder.
        packFile = new PackFile(new File(dataFolder, config.getString("resource-pack.output", "output/generated.zip")));
        packBuilder = new PackBuilder(this);
        // The switch must cover every host type, so a new type without a host here does not
        // compile.
        host = switch (hostType) {
            case SELF -> new SelfHost(packFile, config.getString("resource-pack.self-host.address", "127.0.0.1"), config.getInt("resource-pack.self-host.port", 8163));
            // The external host gets a fixed URL and no upload URL; auto-external gets the
            // reverse.
            case EXTERNAL -> new ExternalHost(packFile, config.getString("resource-pack.external-host.url", ""), null);
            case AUTO_EXTERNAL -> new ExternalHost(packFile, null, config.getString("resource-pack.auto-external-host.upload-url", ""));
            case NO -> new PackHost(packFile);
        };
    }

    /**
     * Gives each loaded item that names a model_path ("namespace:path", or a path in its own
     * namespace) the next custom model data of its material.
     */
    void loadItemModels(String namespace, ConfigurationSection section) {
        if (section == null) {
            return;
        }
        for (String id : section.getKeys(false)) {
            CustomItem item = CustomRegistry.getInstance().items.get(namespace + ":" + id);
            String model = section.getString(id + ".model_path");
            if (item != null && model != null) {
                // A bare path gets the item's namespace: "sword" in namespace ns becomes
                // "ns:sword".
                model = model.contains(":") ? model : namespace + ":" + model;
                ItemMeta meta = item.getItemMeta();
                // getItemMeta hands out a copy, so the meta has to be set back on the item.
                meta.setCustomModelData(addItemModel(item.getType(), model));
                item.setItemMeta(meta);
                // Block items are also keyed by the state string they are placed as.
                if (item instanceof SpawnEntry block) {
                    blockModels.put(block.placedData.getAsString(), model);
                }
            }
        }
    }

    /**
     * Puts the model in the pack as an override of the material's item model; returns the custom
     * model data that shows it.
     */
    public int addItemModel(Material material, String model) {
        List<String> models = itemModels.computeIfAbsent(material, m -> new ArrayList<>());
        models.add(model);
        // The size after adding is the model's place from 1, so a material's third model gets 3.
        // The same model added twice gets two numbers.
        return models.size();
    }

    public void close() {
        host.close();
    }
}
