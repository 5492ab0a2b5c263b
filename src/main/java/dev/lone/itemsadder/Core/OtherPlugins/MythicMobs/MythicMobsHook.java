/*
 * Listens for MythicMobs loading skill and drop lines, and answers the names it knows by
 * registering its own mechanic or drop object. Names it does not know are left alone. getBoolean
 * and getInteger read optional line values, giving null when none of the keys is present.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs;

import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.drops.CustomItemDrop;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics.BoneMechanic;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics.CustomEntityMechanic;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics.DismountMechanic;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics.MountMechanic;

import ia.command.ConsoleLogger;
import ia.command.CustomItem;
import ia.command.CustomRegistry;
import ia.command.EventRegistrar;

import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.bukkit.events.MythicDropLoadEvent;
import io.lumine.mythic.bukkit.events.MythicMechanicLoadEvent;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * Ties the plug-in to MythicMobs: skill lines get the model mechanics iacustomentity, iabone,
 * iamount and iadismount, drop lines the custom item drop iaitem{id=namespace:id}.
 */
public class MythicMobsHook implements Listener {
    /**
     * Main calls this only when MythicMobs is present.
     */
    public static void register(Plugin plugin) {
        EventRegistrar.register(new MythicMobsHook(), plugin);
    }

    @EventHandler
    private void onMechanicLoad(MythicMechanicLoadEvent event) {
        MythicLineConfig config = event.getConfig();
        // Lower-casing with Locale.ROOT makes the match case-insensitive in every server locale,
        // so IABone and iabone both select the bone mechanic.
        switch (event.getMechanicName().toLowerCase(Locale.ROOT)) {
            case "iacustomentity" -> event.register(new CustomEntityMechanic(event.getContainer(), config.getLine(), config));
            case "iabone" -> event.register(new BoneMechanic(event.getContainer(), config.getLine(), config));
            case "iamount" -> event.register(new MountMechanic(event.getContainer(), config.getLine(), config));
            case "iadismount" -> event.register(new DismountMechanic(event.getContainer(), config.getLine(), config));
            // Unknown mechanic names register nothing, leaving them to MythicMobs or other
            // plug-ins.
            default -> {
            }
        }
    }

    @EventHandler
    private void onDropLoad(MythicDropLoadEvent event) {
        if (!event.getDropName().equalsIgnoreCase("iaitem")) {
            return;
        }
        // The item id may be given under either key, id or item. With neither key, id is null.
        String id = event.getConfig().getString(new String[]{"id", "item"});
        CustomItem item = id == null ? null : CustomRegistry.getInstance().getItem(id);
        // A missing id and an id the registry does not know both end here: the whole line is
        // logged and no drop is registered.
        if (item == null) {
            ConsoleLogger.error("Unknown custom item in MythicMobs drop: " + event.getConfig().getLine());
            return;
        }
        event.register(new CustomItemDrop(event.getConfig(), event.getConfig().getLine(), item));
    }

    /**
     * Reloads MythicMobs, so that its mobs take their models again from the reloaded data.
     */
    public static void reload() {
        // Runs the reload as the console sender, so no player is involved.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "mythicmobs reload");
    }

    /**
     * The value of the first of the keys that the line has, or null.
     */
    public static Boolean getBoolean(MythicLineConfig config, String[] keys) {
        // Passing null as the default makes an absent key yield null instead of a value.
        String value = config.getString(keys, null);
        // Boolean.parseBoolean gives true only for true in any letter case; yes or 1 give false.
        return value == null ? null : Boolean.parseBoolean(value);
    }

    /**
     * Like getBoolean, this returns null when none of the keys is set.
     */
    public static Integer getInteger(MythicLineConfig config, String[] keys) {
        String value = config.getString(keys, null);
        // A value that is not a whole number, such as 1.5, makes Integer.parseInt throw
        // NumberFormatException to the caller.
        return value == null ? null : Integer.parseInt(value);
    }
}
