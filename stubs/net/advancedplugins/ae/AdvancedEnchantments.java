// Stand-in for the AdvancedEnchantments plug-in: the enchantments it defines, by name.
package net.advancedplugins.ae;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedEnchantments extends JavaPlugin {
    private static AdvancedEnchantments instance;
    private final Set<String> enchantments = ConcurrentHashMap.newKeySet();

    @Override
    public void onEnable() {
        instance = this;
    }

    public static AdvancedEnchantments getInstance() {
        return instance;
    }

    /**
     * What an enchantment's section in its enchantments file defines.
     */
    public void addEnchantment(String name) {
        enchantments.add(name.toLowerCase(Locale.ROOT));
    }

    public boolean isEnchantment(String name) {
        return enchantments.contains(name.toLowerCase(Locale.ROOT));
    }
}
