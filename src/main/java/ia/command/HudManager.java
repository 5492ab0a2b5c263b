/*
 * Turns the huds sections registered by load, keyed "namespace:id", into per-player progress bars
 * and drives them. The constructor registers the listener and starts a timer that runs every TICKS
 * server ticks. Each run applies the bars' value and change triggers for the elapsed TICKS, then
 * redraws the action bar. Players get bars on join only once the registry is loaded, and lose them
 * on quit. Food and respawn events are forwarded to each bar's event triggers, and unload drops
 * both the definitions and all per-player bars.
 */
package ia.command;

import dev.lone.itemsadder.Permissions;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;

/**
 * Gives every player the HUDs of the contents' huds sections, ticks their triggers and shows the
 * visible ones in the player's action bar every second. Food and respawn events go to the event
 * triggers.
 */
public class HudManager implements Listener {
    /**
     * Timer period in server ticks, which is one second at the normal 20 ticks per second. It is
     * also the elapsed time given to triggers and the default damage interval.
     */
    static final int TICKS = 20;
    /**
     * Insertion order decides the order of bars in the action bar. Loading an id again replaces
     * its section but keeps its first position.
     */
    private final Map<String, ConfigurationSection> definitions = new LinkedHashMap<>();
    public final Map<Player, PlayerHuds> playerHuds = new ConcurrentHashMap<>();

    public HudManager(Plugin plugin) {
        EventRegistrar.register(this, plugin);
        // The first run comes one period after construction, not at once.
        Bukkit.getScheduler().runTaskTimer(plugin, this::tick, TICKS, TICKS);
    }

    void load(String namespace, ConfigurationSection section) {
        if (section == null) {
            return;
        }
        for (String id : section.getKeys(false)) {
            definitions.put(namespace + ":" + id, section.getConfigurationSection(id));
            // The permission registered here is the one refresh checks through canSeeHud.
            Permissions.registerHudPermission(namespace + ":" + id);
        }
    }

    void unload() {
        // After this, tick and refresh do nothing for a player until add is called again for them.
        definitions.clear();
        playerHuds.clear();
    }

    /**
     * Gives the player a copy of each HUD, with the value stored for the player.
     */
    void add(Player player) {
        // Fresh bars are built per player so that values and trigger state are not shared between
        // players; a later add replaces the earlier set.
        PlayerHuds huds = new PlayerHuds();
        definitions.forEach((id, section) -> {
            TextProgressBar bar = createBar(id, section);
            bar.reloadValue(player);
            huds.huds.add(bar);
        });
        playerHuds.put(player, huds);
    }

    private static TextProgressBar createBar(String id, ConfigurationSection section) {
        // Ids always contain a colon because load builds them that way. For example,
        // "mypack:thirst" with icon "drop" resolves the image "mypack:drop".
        String namespace = id.substring(0, id.indexOf(':'));
        FontImageRegistry images = CustomRegistry.getInstance().fontImages;
        // Defaults are: title equals the id, alignment RIGHT, visible, position_x 0, min_value 0
        // and max_value 10. Enum valueOf throws for an alignment that does not exactly match a
        // constant name.
        TextProgressBar bar = new TextProgressBar(id, section.getString("title", id), Alignment.valueOf(section.getString("alignment", "RIGHT")), section.getBoolean("visible", true),
                images.get(namespace, section.getString("icon")), images.get(namespace, section.getString("filled_part")), images.get(namespace, section.getString("empty_part")),
                section.getInt("position_x", 0), 0, false, false, false, false, 0, section.getInt("min_value", 0), section.getInt("max_value", 10), null);
        ConfigurationSection triggers = section.getConfigurationSection("triggers");
        if (triggers == null) {
            return bar;
        }
        // Presence is tested with get, so a trigger whose amount is 0 is still added; getDouble
        // alone could not tell 0 from a missing key.
        if (triggers.get("decrement_on_food_level", null) != null) {
            bar.addEventTrigger(new DecrementOnFoodLevel((float) triggers.getDouble("decrement_on_food_level", 0)));
        }
        if (triggers.get("increment_on_food_level", null) != null) {
            bar.addEventTrigger(new IncrementOnFoodLevel((float) triggers.getDouble("increment_on_food_level", 0)));
        }
        if (triggers.get("increment_on_respawn", null) != null) {
            bar.addEventTrigger(new IncrementOnRespawn((float) triggers.getDouble("increment_on_respawn", 0)));
        }
        ConfigurationSection damage = triggers.getConfigurationSection("damage_player_by_value");
        if (damage != null) {
            // Defaults are: interval TICKS, damage 1, threshold 0 and comparison LESS_EQUAL.
            bar.addChangeTrigger(new DamagePlayerByValue(damage.getInt("interval", TICKS), (float) damage.getDouble("damage", 1), (float) damage.getDouble("threshold", 0), Comparison.valueOf(damage.getString("comparison", "LESS_EQUAL"))));
        }
        return bar;
    }

    /**
     * Sends the player's visible HUDs, with their stored values, to the action bar.
     */
    public void refresh(Player player) {
        PlayerHuds huds = playerHuds.get(player);
        if (huds == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Hud hud : huds.huds) {
            // Hidden bars, and bars the player lacks permission for, are skipped entirely and add
            // no text.
            if (hud.isVisible() && Permissions.canSeeHud(player, hud)) {
                ((BoundedHudValue) hud).reloadValue(player);
                text.append(((HudElement) hud).buildText());
            }
        }
        // The text is sent even when it is empty.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text.toString()));
    }

    private void tick() {
        for (Player player : playerHuds.keySet()) {
            for (Hud hud : playerHuds.get(player).huds) {
                ((BoundedHudValue) hud).applyValueTriggers(player, TICKS);
                ((BoundedHudValue) hud).applyChangeTriggers(player, TICKS);
            }
            // The redraw runs after the triggers, so it shows this run's changes.
            refresh(player);
        }
    }

    private void forEachEventTrigger(Player player, BiConsumer<BoundedHudValue, EventTrigger> action) {
        PlayerHuds huds = playerHuds.get(player);
        // A player with no entry does nothing here, for example one who joined before the registry
        // loaded.
        if (huds != null) {
            for (Hud hud : huds.huds) {
                for (EventTrigger trigger : ((BoundedHudValue) hud).getEventTriggers()) {
                    action.accept((BoundedHudValue) hud, trigger);
                }
            }
        }
    }

    /**
     * Cancelled food changes leave the bars alone.
     */
    @EventHandler(ignoreCancelled = true)
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (event.getEntity() instanceof Player player) {
            forEachEventTrigger(player, (hud, trigger) -> trigger.onFoodLevelChange(hud, player, event));
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        forEachEventTrigger(event.getPlayer(), (hud, trigger) -> trigger.onRespawn(hud, event.getPlayer(), event));
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Players who join before loading get no bars here.
        if (CustomRegistry.getInstance().isLoaded()) {
            add(event.getPlayer());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Per-player state is dropped so the map does not keep departed Player objects.
        playerHuds.remove(event.getPlayer());
    }
}
