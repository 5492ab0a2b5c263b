package ia.command;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The settings an item's config gives one of its behaviours.
 */
public class ItemBehaviorData {
    /**
     * The section is kept as given, so later edits to it show here.
     */
    public final ConfigurationSection config;

    public ItemBehaviorData(ConfigurationSection config) {
        this.config = config;
    }
}
