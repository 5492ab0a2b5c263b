package dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.Plugins;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The calls into WorldGuard, kept apart so that its classes are only loaded when it is installed.
 */
public class WorldGuardHook {
    /**
     * Registers the flags in {@link Flags}, each allowed where no region sets it.
     */
    public static void registerFlags() {
        // Flags can only be registered while WorldGuard still accepts them, which is why this runs
        // from onLoad.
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
        // The default of true means a region that does not set the flag allows the action; only an
        // explicit deny blocks it.
        StateFlag flag = new StateFlag(name, true);
        registry.register(flag);
        return flag;
    }

    /**
     * Whether the regions at the location let the player do what the flag stands for.
     */
    public static boolean isAllowed(Player player, Location location, StateFlag flag) {
        // The query merges every region at the location, with the player's membership in each
        // taken into account.
        return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
                .testState(BukkitAdapter.adapt(location), WorldGuardPlugin.inst().wrapPlayer(player), flag);
    }
}
