// Stand-in for MythicMobs' AbstractEntity: an entity as MythicMobs hands it to skills.
package io.lumine.mythic.api.adapters;

import org.bukkit.entity.Entity;

public interface AbstractEntity {
    Entity getBukkitEntity();
}
