package ia.command;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The texts of lang/<code>.yml in the data folder. A key missing there is read from the jar's
 * copy; a key missing in both reads as the key itself.
 */
public class Language {
    private final YamlConfiguration texts;
    private final YamlConfiguration defaults = new YamlConfiguration();

    public Language(JavaPlugin plugin, String code) {
        String path = "lang/" + code + ".yml";
        // The jar's copy is read as the defaults before anything else happens.
        try (InputStream in = plugin.getResource(path)) {
            if (in != null) {
                defaults.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // With replace set to false, the file is copied to the data folder only when it is
                // not there yet, so a file already there is left as it is.
                plugin.saveResource(path, false);
            }
        } catch (IOException e) {
            // On failure the defaults stay empty, and a key missing from the data folder file
            // reads as itself.
            ConsoleLogger.error("Failed to read " + path + ": " + e.getMessage());
        }
        // When the file is absent, this configuration is empty and every key comes from the
        // defaults.
        texts = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), path));
    }

    /**
     * The text with its '&' colour codes turned into colours.
     */
    public String get(String key) {
        return PacketDelivery.colorize(getRaw(key));
    }

    public String getRaw(String key) {
        // For example, "menu.title" missing from both files gives the text "menu.title".
        return texts.getString(key, defaults.getString(key, key));
    }
}
