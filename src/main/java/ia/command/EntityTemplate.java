/*
 * Holds one model template's settings. The model, key, entity type and behaviour flags are fixed
 * by the constructor, while drop, sun, rider, name, sound and click-height values can be changed
 * afterwards. setupEntity applies chunk-load tagging and hiding to an entity that carries the
 * model, and getAnimation looks animations up in the template's model.
 */
package ia.command;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/**
 * A model template: the model and how the entities that carry it are set up.
 */
public class EntityTemplate {
    public final ModelData modelData;
    public final String key;
    public final EntityType entityType;
    public final boolean hide;
    public final boolean chunkLoad;
    public final boolean shadowEnabled;
    public final boolean persistent;
    public final boolean attack;
    public final boolean jump;
    /**
     * dropItems starts as true, while the other changeable fields start at false, 0 or null until
     * a setter or a direct write changes them.
     */
    public boolean dropItems = true;
    public boolean burnInSun;
    public double riderOffset;
    public String name;
    public String deathSound;
    public double clickHeightX;
    public double clickHeightY;

    public EntityTemplate(ModelData modelData, String key, EntityType entityType, boolean hide, boolean chunkLoad, boolean shadow, boolean persistent, boolean attack, boolean jump) {
        this.modelData = modelData;
        this.key = key;
        this.entityType = entityType;
        this.hide = hide;
        this.chunkLoad = chunkLoad;
        // The constructor's shadow parameter is stored under the name shadowEnabled.
        this.shadowEnabled = shadow;
        this.persistent = persistent;
        this.attack = attack;
        this.jump = jump;
    }

    /**
     * Marks the entity with the template, so that a chunk load brings the model back, and hides
     * the entity under the model when the template says so.
     */
    public void setupEntity(LivingEntity entity, String playerSkin, boolean spawned) {
        // Without chunkLoad no id is written to the entity at all, and the skin id is written only
        // when playerSkin is also non-null.
        if (chunkLoad) {
            // The id written is the model's namespaced id, not this template's key.
            CustomEntityManager.setCustomEntityId(entity, modelData.getNamespacedID());
            if (playerSkin != null) {
                CustomEntityManager.setPlayerSkinId(entity, playerSkin);
            }
        }
        if (hide) {
            ActiveModel.makeInvisible(entity);
        }
    }

    public void setRiderOffset(double riderOffset) {
        this.riderOffset = riderOffset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeathSound(String deathSound) {
        this.deathSound = deathSound;
    }

    public void setClickHeightX(double clickHeightX) {
        this.clickHeightX = clickHeightX;
    }

    public void setClickHeightY(double clickHeightY) {
        this.clickHeightY = clickHeightY;
    }

    public Animation getAnimation(String name) {
        return modelData.animationsByName.get(name);
    }
}
