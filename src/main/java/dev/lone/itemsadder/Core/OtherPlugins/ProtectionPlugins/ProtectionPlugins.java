package dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins;

import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.Plugins.Flags;
import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.Plugins.WorldGuardHook;
import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;

import ia.command.ChunkUtil;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Asks the protection plug-ins whether a player may do something. With WorldGuard installed the
 * region's flag for the action decides.
 */
public class ProtectionPlugins {
    /**
     * Registers the flags in {@link Flags} with WorldGuard, when it is installed. WorldGuard takes
     * new flags only while the plug-ins load, before it is enabled.
     */
    public static void registerFlags() {
        // getPlugin is used rather than isPluginEnabled, because during onLoad WorldGuard is
        // installed but not yet enabled.
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
            WorldGuardHook.registerFlags();
        }
    }

    /**
     * This is checked on each call, so the checks follow WorldGuard being enabled or disabled at
     * runtime.
     */
    private static boolean isWorldGuardEnabled() {
        return Bukkit.getPluginManager().isPluginEnabled("WorldGuard");
    }

    /**
     * Whether the player may use the placed custom block: the region's flag decides, else the
     * protection plug-ins must let them build there.
     */
    public static boolean canInteract_placedBlock(PlayerInteractEvent event) {
        // With WorldGuard on, build rights are not consulted at all; only the flag counts, and it
        // allows by default.
        if (isWorldGuardEnabled()) {
            return WorldGuardHook.isAllowed(event.getPlayer(), event.getClickedBlock().getLocation(), Flags.PLACED_BLOCK_INTERACT);
        }
        return ChunkUtil.canBuild(event.getClickedBlock(), event.getPlayer());
    }

    /**
     * Whether the player may use the trade machine furniture: the region's flag decides, else
     * whether the other plug-ins left the interaction uncancelled.
     */
    public static boolean canInteract_tradeMachineArmorstand(Player player, Entity entity, boolean cancelled) {
        // With WorldGuard on, a cancellation by another plug-in is ignored and the flag decides
        // alone.
        return isWorldGuardEnabled() ? WorldGuardHook.isAllowed(player, entity.getLocation(), Flags.TRADE_MACHINES_USE) : !cancelled;
    }

    /**
     * Whether the player may put food on the campfire (adding) or take an item off it: the region's
     * flag decides.
     */
    public static boolean canInteract_campfire(Player player, Block block, boolean adding) {
        // Without WorldGuard this always allows the interaction.
        return !isWorldGuardEnabled() || WorldGuardHook.isAllowed(player, block.getLocation(), adding ? Flags.MOVE_ITEM_TO_CAMPFIRE : Flags.REMOVE_ITEM_FROM_CAMPFIRE);
    }

    public static boolean canInteract_tradeMachineBlock(CustomBlockInteractEvent event) {
        // This works like the armor-stand check, but reads the earlier cancellation from the event
        // itself.
        return isWorldGuardEnabled() ? WorldGuardHook.isAllowed(event.getPlayer(), event.getBlockClicked().getLocation(), Flags.TRADE_MACHINES_USE) : !event.isCancelled();
    }
}
