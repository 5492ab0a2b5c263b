// Stand-in for MythicMobs' MythicLineConfigImpl: a line "name{key=value;key=value}" split into its name and options.
package io.lumine.mythic.core.config;

import io.lumine.mythic.api.config.MythicLineConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MythicLineConfigImpl implements MythicLineConfig {
    private final String line;
    private final String key;
    private final Map<String, String> options = new HashMap<>();

    public MythicLineConfigImpl(String line) {
        this.line = line.trim();
        int open = this.line.indexOf('{');
        key = (open < 0 ? this.line : this.line.substring(0, open)).trim().toLowerCase(Locale.ROOT);
        if (open >= 0) {
            int close = this.line.lastIndexOf('}');
            // This splits at every ';' and keeps quote marks, unlike MythicMobs, which keeps
            // quoted values whole.
            for (String option : this.line.substring(open + 1, close < open ? this.line.length() : close).split(";")) {
                int equals = option.indexOf('=');
                if (equals > 0) {
                    options.put(option.substring(0, equals).trim().toLowerCase(Locale.ROOT), option.substring(equals + 1).trim());
                }
            }
        }
    }

    /**
     * The mechanic's or drop's name, before the options.
     */
    public String getKey() {
        return key;
    }

    @Override
    public String getLine() {
        return line;
    }

    @Override
    public String getString(String key) {
        return options.get(key.toLowerCase(Locale.ROOT));
    }

    @Override
    public String getString(String[] keys) {
        return getString(keys, null);
    }

    @Override
    public String getString(String[] keys, String def) {
        for (String key : keys) {
            String value = getString(key);
            if (value != null) {
                return value;
            }
        }
        return def;
    }

    @Override
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
