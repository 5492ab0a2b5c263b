package ia.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The namespaced ids of the entries of one section of the content files, such as the item menu's
 * categories or the trees.
 */
public class ContentIds {
    /**
     * The sorted set returns names in alphabetical order and keeps a key repeated across files
     * only once.
     */
    private final Set<String> ids = new TreeSet<>();

    public void load(String namespace, ConfigurationSection section) {
        if (section != null) {
            // Only top-level keys count: key "oak" in namespace "forest" gives "forest:oak".
            section.getKeys(false).forEach(key -> ids.add(namespace + ":" + key));
        }
    }

    public void clear() {
        ids.clear();
    }

    /**
     * A new list, which the caller may change.
     */
    public List<String> getNames() {
        return new ArrayList<>(ids);
    }
}
