// Stand-in for MythicMobs' MythicLineConfig: the options of one skill or drop line, read by key.
package io.lumine.mythic.api.config;

public interface MythicLineConfig {
    String getLine();

    String getString(String key);

    String getString(String[] keys);

    /**
     * The value of the first of the keys that the line has, or the default.
     */
    String getString(String[] keys, String def);

    boolean getBoolean(String key);
}
