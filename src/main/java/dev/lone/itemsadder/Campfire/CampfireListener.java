/*
 * Handles right clicks on campfire blocks and picks one branch by the held item, building the
 * matching campfire event. The Bukkit interaction is cancelled before that event is fired, so
 * vanilla never acts on a click this listener takes over. The campfire itself only changes after
 * EventRegistrar.callEvent returns true.
 */
package dev.lone.itemsadder.Campfire;

import dev.lone.itemsadder.Campfire.Events.CampfireLitEvent;
import dev.lone.itemsadder.Campfire.Events.CampfireUnLitEvent;
import dev.lone.itemsadder.Campfire.Events.MoveItemToCampfireEvent;
import dev.lone.itemsadder.Campfire.Events.RemoveItemFromCampfireEvent;
import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.ProtectionPlugins;

import ia.command.EventRegistrar;
import ia.command.EventUtils;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Campfire;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * A player's right click on a campfire: food goes on it, an empty hand takes an item off, flint and
 * steel lights it and a shovel puts it out. Each fires its event and the campfire changes only when
 * no listener cancelled it; moving an item fires cancelled where the region's flag denies it.
 */
public class CampfireListener implements Listener {
    /**
     * Registering in the constructor means that creating the listener is all it takes to make it
     * live.
     */
    public CampfireListener(Plugin plugin) {
        EventRegistrar.register(this, plugin);
    }

    /**
     * With ignoreCancelled, clicks that another listener has already cancelled never reach this
     * handler.
     */
    @EventHandler(ignoreCancelled = true)
    void onCampfireClick(PlayerInteractEvent e) {
        if (EventUtils.shouldIgnore(e) || e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Block block = e.getClickedBlock();
        // The pattern binds data to the campfire's block data. Changes made to it only take effect
        // once they are written back with setBlockData.
        if (block == null || !(block.getBlockData() instanceof org.bukkit.block.data.type.Campfire data)) return;
        Campfire campfire = (Campfire) block.getState();
        Player player = e.getPlayer();
        ItemStack hand = e.getItem();

        if (EventUtils.isEmpty(hand)) {
            // The first argument starts the event cancelled when the remove flag denies the
            // player. Without WorldGuard, canInteract_campfire returns true, so the event starts
            // uncancelled.
            RemoveItemFromCampfireEvent remove = new RemoveItemFromCampfireEvent(!ProtectionPlugins.canInteract_campfire(player, block, false), player, campfire);
            // A slot of -1 means there is nothing to take off. The method returns before
            // cancelling, so the click goes on as vanilla.
            if (remove.getSlot() == -1) return;
            e.setCancelled(true);
            if (EventRegistrar.callEvent(remove)) remove.removeItem();
        } else if (hand.getType() == Material.FLINT_AND_STEEL && !data.isLit()) {
            e.setCancelled(true);
            if (EventRegistrar.callEvent(new CampfireLitEvent(campfire))) {
                data.setLit(true);
                block.setBlockData(data);
            }
        } else if (hand.getType().name().endsWith("_SHOVEL") && data.isLit()) {
            e.setCancelled(true);
            CampfireUnLitEvent unlit = new CampfireUnLitEvent(campfire);
            if (EventRegistrar.callEvent(unlit)) unlit.unlit();
        } else if (hand.getType().isEdible()) {
            // A one-item copy goes onto the campfire while the held stack is passed along
            // unchanged. For a stack of 5 beef, one holds 1 beef and hand stays at 5 until it is
            // consumed.
            ItemStack one = hand.clone();
            one.setAmount(1);
            MoveItemToCampfireEvent move = new MoveItemToCampfireEvent(!ProtectionPlugins.canInteract_campfire(player, block, true), player, one, campfire, hand);
            if (move.getSlot() == -1) return;
            e.setCancelled(true);
            // The short-circuit order matters here. The item is added only when no listener
            // cancelled the event, and the held stack is consumed only when adding succeeded and
            // the player is not in creative.
            if (EventRegistrar.callEvent(move) && move.addItemToCampfire() && player.getGameMode() != GameMode.CREATIVE) {
                EventUtils.consume(hand);
            }
        }
    }
}
