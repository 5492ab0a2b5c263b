// Stand-in for Citizens' NPC: an id, its traits and, while spawned, its entity.
package net.citizensnpcs.api.npc;

import java.util.Collection;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface NPC {
    int getId();

    Collection<Trait> getTraits();

    <T extends Trait> T getTraitNullable(Class<T> traitClass);

    <T extends Trait> T getOrAddTrait(Class<T> traitClass);

    void removeTrait(Class<? extends Trait> traitClass);

    boolean isSpawned();

    boolean spawn(Location location);

    boolean despawn();

    Location getStoredLocation();

    Entity getEntity();

    MetadataStore data();

    void setBukkitEntityType(EntityType type);

    void setAlwaysUseNameHologram(boolean use);

    enum Metadata {
        NAMEPLATE_VISIBLE
    }
}
