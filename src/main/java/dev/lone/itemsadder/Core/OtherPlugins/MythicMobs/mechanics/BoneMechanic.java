/*
 * Changes the bones of the custom model attached to the casting entity when the skill runs. The
 * constructor reads the options once: whether to affect all bones or a single named bone, and the
 * visibility, colour and enchant values. On each cast, the caster is checked for being a living
 * entity and having a model. Then either every bone state or the one named bone goes through
 * handle. The skill target is not used.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics;

import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.MythicMobsHook;

import ia.command.ActiveModel;
import ia.command.ConsoleLogger;
import ia.command.BoneState;
import ia.command.CustomEntityManager;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.skills.ITargetedEntitySkill;
import io.lumine.mythic.api.skills.SkillMetadata;
import io.lumine.mythic.api.skills.SkillResult;
import io.lumine.mythic.bukkit.BukkitAdapter;
import io.lumine.mythic.core.skills.SkillMechanic;
import io.lumine.mythic.core.skills.mechanics.CustomMechanic;

import java.util.Map;

import org.bukkit.entity.LivingEntity;

public class BoneMechanic extends SkillMechanic implements ITargetedEntitySkill {
    /**
     * Each option is a nullable Boolean or Integer; handle leaves a property of the bone untouched
     * when its value is null.
     */
    private final Boolean all;
    private final String boneName;
    private final Boolean visible;
    private final Integer color;
    private final Boolean enchant;

    public BoneMechanic(CustomMechanic cm, String line, MythicLineConfig mlc) {
        super(cm.getManager(), line, mlc);
        this.setAsyncSafe(false);

        all = MythicMobsHook.getBoolean(mlc, new String[]{"all"});
        boneName = mlc.getString("name");
        visible = MythicMobsHook.getBoolean(mlc, new String[]{"visible", "vis"});
        color = MythicMobsHook.getInteger(mlc, new String[]{"color", "col"});
        enchant = MythicMobsHook.getBoolean(mlc, new String[]{"enchant", "ench"});
    }

    public SkillResult castAtEntity(SkillMetadata skillMetadata, AbstractEntity abstractEntity) {
        // The model is looked up on the caster, not on the targeted entity passed in.
        org.bukkit.entity.Entity entity = BukkitAdapter.adapt(skillMetadata.getCaster().getEntity());
        if (!(entity instanceof LivingEntity)) {
            ConsoleLogger.error("Error loading MythicMobs entity: " + entity.getName() + ". You must use only living entities. For example: ZOMBIE, SKELETON...");
            return SkillResult.INVALID_TARGET;
        }

        ActiveModel model = CustomEntityManager.getInstance().getEntityFor(entity);
        if (model != null) {

            // When all is true, the name option is ignored and every bone state in the model's
            // statesByName map gets the same changes.
            if (all != null && all) {
                for (Map.Entry<String, BoneState> stateEntry : ((Map<String, BoneState>) model.statesByName).entrySet()) {
                    handle(model, stateEntry.getValue());
                }
                return SkillResult.SUCCESS;
            } else {
                // Without all, a bone name is required, and a name the model does not have also
                // gives INVALID_CONFIG.
                if (boneName == null) return SkillResult.INVALID_CONFIG;

                BoneState bone = model.getState(boneName);
                if (bone != null) {
                    handle(model, bone);
                    return SkillResult.SUCCESS;
                } else
                    return SkillResult.INVALID_CONFIG;
            }
        } else {
            // A dead caster with no model counts as success and logs nothing; a living caster with
            // no model is logged as a warning.
            if (entity.isDead()) {
                return SkillResult.SUCCESS;
            }

            String entityID = entity.getUniqueId() + " " + entity.getName() + " - " + entity.getLocation();
            ConsoleLogger.warn("Warning: MythicMobs entity " + entityID + " is not a custom entity!");
            return SkillResult.INVALID_TARGET;
        }
    }

    /**
     * Applies visibility, enchant and colour in that order, skipping any that are null; visibility
     * is set only for the model's current trackers.
     */
    private void handle(ActiveModel model, BoneState bone) {
        if (visible != null) {
            bone.setVisibleFor(model.getTrackers(), visible);
        }
        if (enchant != null) {
            bone.setEnchanted(enchant);
        }
        if (color != null) {
            bone.setColor(color);
        }
    }
}
