// Stand-in for Citizens' NPC: an entity of its type while spawned, its traits, and their saved @Persist fields.
package net.citizensnpcs.npc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.citizensnpcs.api.npc.MetadataStore;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.persistence.Persist;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.trait.TraitFactory;
import net.citizensnpcs.api.trait.TraitInfo;
import net.citizensnpcs.api.util.DataKey;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class CitizensNPC implements NPC {
    private final int id;
    private EntityType type;
    private final List<Trait> traits = new CopyOnWriteArrayList<>();
    private final MetadataStore data = new MetadataStore();
    private final Map<String, DataKey> saved = new LinkedHashMap<>();
    private Entity entity;
    private Location storedLocation;
    public boolean alwaysUseNameHologram;

    public CitizensNPC(int id, EntityType type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Collection<Trait> getTraits() {
        return traits;
    }

    @Override
    public <T extends Trait> T getTraitNullable(Class<T> traitClass) {
        return traits.stream().filter(traitClass::isInstance).map(traitClass::cast).findFirst().orElse(null);
    }

    @Override
    public <T extends Trait> T getOrAddTrait(Class<T> traitClass) {
        T trait = getTraitNullable(traitClass);
        if (trait == null) {
            trait = newTrait(traitClass);
            attach(trait);
        }
        return trait;
    }

    private static <T extends Trait> T newTrait(Class<T> traitClass) {
        try {
            return traitClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void attach(Trait trait) {
        trait.linkToNPC(this);
        traits.add(trait);
        trait.onAttach();
        if (isSpawned()) {
            trait.onSpawn();
        }
    }

    @Override
    public void removeTrait(Class<? extends Trait> traitClass) {
        Trait trait = getTraitNullable(traitClass);
        if (trait != null) {
            traits.remove(trait);
            trait.onRemove();
        }
    }

    @Override
    public boolean isSpawned() {
        return entity != null;
    }

    @Override
    public boolean spawn(Location location) {
        if (isSpawned() || location == null) {
            return false;
        }
        storedLocation = location.clone();
        entity = location.getWorld().spawnEntity(location, type);
        traits.forEach(Trait::onSpawn);
        return true;
    }

    @Override
    public boolean despawn() {
        if (!isSpawned()) {
            return false;
        }
        traits.forEach(Trait::onDespawn);
        storedLocation = entity.getLocation();
        entity.remove();
        entity = null;
        return true;
    }

    @Override
    public Location getStoredLocation() {
        return storedLocation;
    }

    @Override
    public Entity getEntity() {
        return entity;
    }

    @Override
    public MetadataStore data() {
        return data;
    }

    /**
     * A spawned NPC is spawned again as the new type.
     */
    @Override
    public void setBukkitEntityType(EntityType type) {
        this.type = type;
        if (despawn()) {
            spawn(storedLocation);
        }
    }

    @Override
    public void setAlwaysUseNameHologram(boolean use) {
        alwaysUseNameHologram = use;
    }

    private static List<Field> persistFields(Trait trait) {
        List<Field> fields = new ArrayList<>();
        for (Field field : trait.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Persist.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Keeps each trait's @Persist fields under the trait's name.
     */
    public void save() {
        // The saved form is kept only in this object and does not outlast a restart, unlike
        // Citizens, which writes it to its save file.
        saved.clear();
        for (Trait trait : traits) {
            DataKey key = new DataKey();
            try {
                for (Field field : persistFields(trait)) {
                    // Each field is stored under its @Persist value as written, so fields left at
                    // the default all share the key "UNINITIALISED"; Citizens uses the field's
                    // name then.
                    key.values.put(field.getAnnotation(Persist.class).value(), field.get(trait));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            trait.save(key);
            saved.put(trait.getName(), key);
        }
    }

    /**
     * Replaces the traits with new ones made from the saved form; a trait whose name is not
     * registered is left out.
     */
    public void load(TraitFactory factory) {
        traits.clear();
        saved.forEach((traitName, key) -> {
            TraitInfo info = factory.getTrait(traitName);
            if (info == null) {
                return;
            }
            Trait trait = newTrait(info.getTraitClass());
            try {
                for (Field field : persistFields(trait)) {
                    // A key with no saved value sets the field to null, where Citizens leaves the
                    // field's default in place.
                    field.set(trait, key.values.get(field.getAnnotation(Persist.class).value()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            trait.load(key);
            attach(trait);
        });
    }
}
