// Stand-in for the Bukkit API's EntityType: the types the plug-in names, with their API classes.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE(Zombie.class), SLIME(Slime.class), ARMOR_STAND(ArmorStand.class), PLAYER(Player.class), ITEM_FRAME(Entity.class),
    DROPPED_ITEM(Item.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
