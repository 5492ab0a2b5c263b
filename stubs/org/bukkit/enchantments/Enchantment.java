// Stand-in for the Bukkit API's Enchantment: the enchantments, found by name.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Enchantment {
    private static final Map<String, Enchantment> byName = new LinkedHashMap<>();
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED");
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
    public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT");
    public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("LOOT_BONUS_MOBS");
    public static final Enchantment MENDING = new Enchantment("MENDING");
    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH");
    private final String name;

    private Enchantment(String name) {
        this.name = name;
        byName.put(name, this);
    }

    public String getName() {
        return name;
    }

    public static Enchantment getByName(String name) {
        // Ignores case and throws on null, while Bukkit matches the name exactly and returns null
        // for null.
        return byName.get(name.toUpperCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return name;
    }
}
