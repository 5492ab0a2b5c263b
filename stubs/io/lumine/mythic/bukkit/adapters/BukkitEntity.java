// Stand-in for MythicMobs' BukkitEntity: a Bukkit entity seen as MythicMobs' entity.
package io.lumine.mythic.bukkit.adapters;

import io.lumine.mythic.api.adapters.AbstractEntity;

import org.bukkit.entity.Entity;

public class BukkitEntity implements AbstractEntity {
    private final Entity entity;

    public BukkitEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public Entity getBukkitEntity() {
        return entity;
    }
}
