// Stand-in for the Bukkit API's PluginDescriptionFile: plugin.yml read with snakeyaml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(String name, String version, String main) {
        this.map = new LinkedHashMap<>(Map.of("name", name, "version", version, "main", main));
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        // Nothing is checked here, unlike Bukkit, which rejects a plugin.yml lacking name, version
        // or main; a missing key reads back as "null".
        this.map = (Map<String, Object>) new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = map.get("commands");
        return commands == null ? new LinkedHashMap<>() : (Map<String, Map<String, Object>>) commands;
    }
}
