// Stand-in for the Bukkit API's EntityType.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, SNOWBALL, ARMOR_STAND, ZOMBIE, SKELETON, CREEPER, PIG, COW, SHEEP, CHICKEN, VILLAGER, PLAYER, UNKNOWN
}
