package ia.command;

import java.util.Locale;

import org.bukkit.entity.EntityType;

/**
 * The spawn_egg behaviour: the entity an item spawns, a vanilla entity type or else a custom
 * entity id.
 */
public class SpawnEggData {
    public final EntityType entityType;
    private final String entityId;

    public SpawnEggData(String entity) {
        this.entityId = entity;
        EntityType type = null;
        try {
            // Case-insensitive, and the prefix is only dropped at the start: "minecraft:zombie"
            // gives ZOMBIE.
            type = EntityType.valueOf(entity.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            // not a vanilla type, so a custom entity
        }
        // A null type marks a custom entity; entityId keeps the text as given.
        this.entityType = type;
    }

    public boolean isCustomEntity() {
        return entityType == null;
    }

    public String getEntityId() {
        return entityId;
    }
}
