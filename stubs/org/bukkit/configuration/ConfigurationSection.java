// Stand-in for the Bukkit API's ConfigurationSection: values under dotted paths.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    Object get(String path, Object def);

    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    ConfigurationSection getConfigurationSection(String path);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path, double def);
}
