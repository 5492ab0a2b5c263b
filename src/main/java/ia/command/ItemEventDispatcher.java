/*
 * Each handler passes the event's stack to dispatch. dispatch resolves the stack's custom item,
 * calls every matching binding, then runs the item's actions stored under the trigger name.
 * loadActions fills that actions map from config, one list per trigger key. enable clears the
 * bindings, so register calls must come after it.
 */
package ia.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Effect;
import org.bukkit.Particle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrowableProjectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Routes the events that carry a custom item (using it, consuming it, a projectile of it hitting)
 * to the bindings registered for them, then runs the item's actions for that trigger.
 */
public class ItemEventDispatcher implements ManagedListener {
    /**
     * Bindings are called in insertion order and match by isInstance, so one bound to a parent
     * event class also receives its subclasses.
     */
    private final List<ListenerBinding> bindings = new ArrayList<>();

    /**
     * Drops the bindings of an earlier start and listens to the server's events.
     */
    public void enable(Plugin plugin) {
        // If enable runs again, as on a reload, earlier bindings would otherwise stay beside the
        // new ones.
        bindings.clear();
        EventRegistrar.register(this, plugin);
    }

    public void register(ListenerBinding binding) {
        bindings.add(binding);
    }

    @EventHandler
    void onInteract(PlayerInteractEvent event) {
        dispatch(event, event.getItem(), event.getPlayer(), "interact");
    }

    /**
     * The event's item is a copy, so the handlers get the stack in the hand that holds it.
     */
    @EventHandler
    void onConsume(PlayerItemConsumeEvent event) {
        ItemStack held = event.getPlayer().getInventory().getItemInMainHand();
        // isSimilar ignores amount, so the main hand is picked when it holds the same item;
        // otherwise the off hand is taken.
        dispatch(event, held.isSimilar(event.getItem()) ? held : event.getPlayer().getInventory().getItemInOffHand(), event.getPlayer(), "consume");
    }

    @EventHandler
    void onProjectileHit(ProjectileHitEvent event) {
        if (!(event.getEntity() instanceof ThrowableProjectile projectile)) {
            return;
        }
        ItemStack stack = projectile.getItem();
        // No player is passed, so dispatch skips its player actions; the projectile_hit actions
        // run here through their own entry point instead.
        CustomItem customItem = dispatch(event, stack, null, "projectile_hit");
        if (customItem != null) {
            customItem.actions.getOrDefault("projectile_hit", List.of()).forEach(a -> a.runOnProjectileHit(event, customItem, stack));
        }
    }

    private CustomItem dispatch(Event event, ItemStack stack, Player player, String trigger) {
        CustomItem customItem = CustomRegistry.getInstance().getCustomItem(stack);
        // Non-custom stacks stop here: no binding or action sees them, and the null return tells
        // onProjectileHit to skip its actions.
        if (customItem == null) {
            return null;
        }
        for (ListenerBinding binding : bindings) {
            if (binding.eventClass.isInstance(event)) {
                binding.handler.handle(event, customItem, stack);
            }
        }
        if (player != null) {
            customItem.actions.getOrDefault(trigger, List.of()).forEach(a -> a.run(event, customItem, stack, player));
        }
        return customItem;
    }

    /**
     * Reads the actions of each trigger of an item's "events" section, one action of each kind per
     * trigger.
     */
    void loadActions(CustomItem item, ConfigurationSection events) {
        if (events == null) {
            return;
        }
        for (String trigger : events.getKeys(false)) {
            ConfigurationSection section = events.getConfigurationSection(trigger);
            List<ActionListener> actions = new ArrayList<>();
            // One try covers the whole trigger. A bad value, such as an unknown enum name, an
            // unparsable float or a trigger that is not a section, ends reading that trigger, but
            // actions read before it are still stored below.
            try {
                for (String kind : section.getKeys(false)) {
                    String value = section.getString(kind);
                    switch (kind) {
                        case "effect" -> actions.add(new EffectAction(Effect.valueOf(value.toUpperCase(Locale.ROOT))));
                        case "particle" -> actions.add(new ParticleAction(Particle.valueOf(value.toUpperCase(Locale.ROOT))));
                        // 0 and 20 are passed to PacketDelivery.parseInt as fallbacks for
                        // amplifier and duration.
                        case "potion_add" -> actions.add(new PotionAddAction(PotionEffectType.getByName(section.getString(kind + ".type")),
                                PacketDelivery.parseInt(section.getString(kind + ".amplifier"), 0), PacketDelivery.parseInt(section.getString(kind + ".duration"), 20)));
                        case "potion_remove" -> actions.add(new PotionRemoveAction(PotionEffectType.getByName(value)));
                        // Volume and pitch default to 1 when absent; a non-numeric value throws
                        // and lands in the catch.
                        case "sound" -> actions.add(new SoundAction(section.getString(kind + ".name"),
                                Float.parseFloat(section.getString(kind + ".volume", "1")), Float.parseFloat(section.getString(kind + ".pitch", "1"))));
                        case "totem" -> actions.add(new TotemAction(CustomRegistry.getInstance().getItem(value)));
                        default -> ConsoleLogger.error("Unknown action " + kind + " of item " + item.getNamespacedID());
                    }
                }
            } catch (RuntimeException e) {
                ConsoleLogger.error("Wrong action in " + trigger + " of item " + item.getNamespacedID() + ": " + e.getMessage());
            }
            // This runs even after a failure, so every trigger key is mapped, possibly to an empty
            // list, replacing any list from an earlier load.
            item.actions.put(trigger, actions);
        }
    }
}
