package ia.command;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Typed reads of the plug-in's config.yml, with the default used when a key is missing.
 */
public class ConfigFile {
    private final ConfigurationSection config;
    private String filePath;

    public ConfigFile(ConfigurationSection config) {
        this.config = config;
    }

    /**
     * One YAML file of the contents.
     */
    public ConfigFile(File file) {
        this(YamlConfiguration.loadConfiguration(file));
        this.filePath = file.getPath();
    }

    public boolean get(String key, boolean def) {
        return config.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return config.getInt(key, def);
    }

    public boolean getBoolean(String key) {
        return get(key, false);
    }

    public ConfigurationSection getSection(String path) {
        return config.getConfigurationSection(path);
    }

    public String getFilePath() {
        return filePath;
    }
}
