/*
 * Declares twelve WorldGuard state flags as public static fields for furniture, campfire, vehicle,
 * trade machine and placed-block permissions; none is assigned here, so each one stays null until
 * code outside this class sets it.
 */
package dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.Plugins;

import com.sk89q.worldguard.protection.flags.StateFlag;

public class Flags {

    /**
     * Read these only after registration has filled them in, since a null flag cannot be tested
     * against a region.
     */
    public static StateFlag FURNITURE_SIT;
    public static StateFlag MOVE_ITEM_TO_CAMPFIRE;
    public static StateFlag REMOVE_ITEM_FROM_CAMPFIRE;
    public static StateFlag VEHICLE_SIT;
    public static StateFlag VEHICLE_PLACE;
    public static StateFlag VEHICLE_REMOVE;
    public static StateFlag VEHICLE_PERSONAL_SIT;
    public static StateFlag VEHICLE_PERSONAL_REMOVE;
    public static StateFlag TRADE_MACHINES_USE;
    public static StateFlag PLACED_BLOCK_INTERACT;
    public static StateFlag PLACED_ARMORSTAND_INTERACT;
    public static StateFlag PLACED_ITEMFRAME_INTERACT;

}
