package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs;

import org.bukkit.Bukkit;

/**
 * Ties the plug-in to MythicMobs.
 */
public class MythicMobsHook {
    /**
     * Reloads MythicMobs, so that its mobs take their models again from the reloaded data.
     */
    public static void reload() {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "mythicmobs reload");
    }
}
