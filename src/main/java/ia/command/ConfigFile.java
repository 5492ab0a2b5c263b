package ia.command;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Typed reads of a YAML file (the plug-in's config.yml, or a content file), with the default used
 * when a key is missing.
 */
public class ConfigFile {
    private final File file;
    private final ConfigurationSection config;

    public ConfigFile(ConfigurationSection config) {
        // There is no file here, so getFilePath must be called only on instances made from a file.
        this.file = null;
        this.config = config;
    }

    public ConfigFile(File file) {
        this.file = file;
        // A missing or unreadable file gives an empty configuration, so every read returns its
        // default.
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public boolean get(String key, boolean def) {
        return config.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return config.getInt(key, def);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return get(key, false);
    }

    public ConfigurationSection getSection(String path) {
        return config.getConfigurationSection(path);
    }

    public String getFilePath() {
        return file.getPath();
    }
}
