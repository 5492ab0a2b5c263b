package ia.command;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file of the contents.
 */
public class ConfigFile {
    private final File file;
    private final YamlConfiguration yaml;

    public ConfigFile(File file) {
        this.file = file;
        this.yaml = YamlConfiguration.loadConfiguration(file);
    }

    public ConfigurationSection getSection(String path) {
        return yaml.getConfigurationSection(path);
    }

    public String getFilePath() {
        return file.getPath();
    }
}
