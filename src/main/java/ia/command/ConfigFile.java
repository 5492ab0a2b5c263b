package ia.command;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Typed reads of the plug-in's config.yml, with the default used when a key is missing.
 */
public class ConfigFile {
    private final ConfigurationSection config;

    public ConfigFile(ConfigurationSection config) {
        this.config = config;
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
}
