package ia.command;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The font images that the contents define under font_images, by namespaced id. Each gets the next
 * free glyph of the private use area, from U+E000.
 */
public class FontImageRegistry {
    private static final char FIRST_SYMBOL = '\uE000';
    public final Map<String, HudIcon> icons = new LinkedHashMap<>();
    /**
     * The glyphs of the private use area, U+E000 to U+F8FF.
     */
    public final int total = '\uF8FF' - FIRST_SYMBOL + 1;

    void load(String namespace, ConfigurationSection section) {
        if (section == null) {
            return;
        }
        for (String id : section.getKeys(false)) {
            // Glyphs go by the count of images already loaded, across all namespaces, so load
            // order decides each symbol. For example, the third image loaded gets U+E002.
            String symbol = String.valueOf((char) (FIRST_SYMBOL + icons.size()));
            // The defaults are width 8, placeholder ":id:" and listed true.
            HudIcon icon = new HudIcon(namespace + ":" + id, id, symbol, section.getInt(id + ".width", 8), section.getString(id + ".placeholder", ":" + id + ":"), section.getBoolean(id + ".listed", true));
            icons.put(icon.namespacedId, icon);
        }
    }

    public int getCount() {
        return icons.size();
    }

    /**
     * Finds an image by "namespace:id", or by its id in the given namespace.
     */
    HudIcon get(String namespace, String id) {
        // An id containing a colon is taken as already namespaced. A null id gives null.
        return id == null ? null : icons.get(id.contains(":") ? id : namespace + ":" + id);
    }
}
