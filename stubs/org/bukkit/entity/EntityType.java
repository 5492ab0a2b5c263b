// Stand-in for the Bukkit API's EntityType.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, SNOWBALL, ARMOR_STAND, ZOMBIE, SKELETON, CREEPER, PIG, COW, SHEEP, CHICKEN, VILLAGER, PLAYER, UNKNOWN,
    SLIME, ITEM_FRAME;

    /**
     * The API interface of the type's entities; Entity for the types that have none here.
     */
    public Class<? extends Entity> getEntityClass() {
        return switch (this) {
            case ZOMBIE -> Zombie.class;
            case SLIME -> Slime.class;
            case ARMOR_STAND -> ArmorStand.class;
            case PLAYER -> Player.class;
            case DROPPED_ITEM -> Item.class;
            default -> Entity.class;
        };
    }
}
