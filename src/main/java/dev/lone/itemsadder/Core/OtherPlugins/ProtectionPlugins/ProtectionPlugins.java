package dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.Plugins.Flags;
import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;

import ia.command.ChunkUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Asks the protection plug-ins whether a player may do something. With WorldGuard installed the
 * region's flag for the action decides.
 */
public class ProtectionPlugins {
    /**
     * Registers the flags in {@link Flags} with WorldGuard, when it is installed.
     */
    public static void registerFlags() {
        if (!isWorldGuardEnabled()) {
            return;
        }
        FlagRegistry registry = WorldGuard.getInstance().getFlagRegistry();
        Flags.FURNITURE_SIT = register(registry, "furniture-sit");
        Flags.MOVE_ITEM_TO_CAMPFIRE = register(registry, "move-item-to-campfire");
        Flags.REMOVE_ITEM_FROM_CAMPFIRE = register(registry, "remove-item-from-campfire");
        Flags.VEHICLE_SIT = register(registry, "vehicle-sit");
        Flags.VEHICLE_PLACE = register(registry, "vehicle-place");
        Flags.VEHICLE_REMOVE = register(registry, "vehicle-remove");
        Flags.VEHICLE_PERSONAL_SIT = register(registry, "vehicle-personal-sit");
        Flags.VEHICLE_PERSONAL_REMOVE = register(registry, "vehicle-personal-remove");
        Flags.TRADE_MACHINES_USE = register(registry, "trade-machines-use");
        Flags.PLACED_BLOCK_INTERACT = register(registry, "placed-block-interact");
        Flags.PLACED_ARMORSTAND_INTERACT = register(registry, "placed-armorstand-interact");
        Flags.PLACED_ITEMFRAME_INTERACT = register(registry, "placed-itemframe-interact");
    }

    private static StateFlag register(FlagRegistry registry, String name) {
        StateFlag flag = new StateFlag(name, true);
        registry.register(flag);
        return flag;
    }

    private static boolean isWorldGuardEnabled() {
        return Bukkit.getPluginManager().isPluginEnabled("WorldGuard");
    }

    /**
     * Whether WorldGuard's regions at the location let the player do what the flag stands for.
     */
    private static boolean isAllowed(Player player, Location location, StateFlag flag) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
                .testState(BukkitAdapter.adapt(location), WorldGuardPlugin.inst().wrapPlayer(player), flag);
    }

    /**
     * Whether the player may use the placed custom block: the region's flag decides, else the
     * protection plug-ins must let them build there.
     */
    public static boolean canInteract_placedBlock(PlayerInteractEvent event) {
        if (isWorldGuardEnabled()) {
            return isAllowed(event.getPlayer(), event.getClickedBlock().getLocation(), Flags.PLACED_BLOCK_INTERACT);
        }
        return ChunkUtil.canBuild(event.getClickedBlock(), event.getPlayer());
    }

    /**
     * Whether the player may use the trade machine furniture: the region's flag decides, else
     * whether the other plug-ins left the interaction uncancelled.
     */
    public static boolean canInteract_tradeMachineArmorstand(Player player, Entity entity, boolean cancelled) {
        return isWorldGuardEnabled() ? isAllowed(player, entity.getLocation(), Flags.TRADE_MACHINES_USE) : !cancelled;
    }

    public static boolean canInteract_tradeMachineBlock(CustomBlockInteractEvent event) {
        return isWorldGuardEnabled() ? isAllowed(event.getPlayer(), event.getBlockClicked().getLocation(), Flags.TRADE_MACHINES_USE) : !event.isCancelled();
    }
}
