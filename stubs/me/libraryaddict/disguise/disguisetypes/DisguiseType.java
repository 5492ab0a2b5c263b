// Stand-in for LibsDisguises' DisguiseType: the entity type a disguise shows.
package me.libraryaddict.disguise.disguisetypes;

import org.bukkit.entity.EntityType;

public final class DisguiseType {
    private final EntityType entityType;

    private DisguiseType(EntityType entityType) {
        this.entityType = entityType;
    }

    public static DisguiseType getType(EntityType entityType) {
        return new DisguiseType(entityType);
    }

    public EntityType getEntityType() {
        return entityType;
    }
}
