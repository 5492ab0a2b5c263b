/*
 * Attaches a custom entity model to the casting living entity and sets its animations from skill
 * options. A playerskin option forces the internal player model; otherwise an id, model or entity
 * option picks the template. When no id is given, the mechanic works on the model already attached
 * to the caster. That lets later casts change animations without attaching the model again.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics;

import ia.command.ActiveModel;
import ia.command.ConsoleLogger;
import ia.command.CustomEntityManager;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.skills.ITargetedEntitySkill;
import io.lumine.mythic.api.skills.SkillMetadata;
import io.lumine.mythic.api.skills.SkillResult;
import io.lumine.mythic.bukkit.BukkitAdapter;
import io.lumine.mythic.core.skills.SkillMechanic;
import io.lumine.mythic.core.skills.mechanics.CustomMechanic;

import org.bukkit.entity.LivingEntity;

public class CustomEntityMechanic extends SkillMechanic implements ITargetedEntitySkill {
    private final String namespacedId;
    private final String playerSkin;
    private final String animationPlay;
    /**
     * A plain boolean read with getBoolean, unlike the nullable Strings beside it, which stay null
     * when their key is absent.
     */
    private final boolean animationStop;
    private final String animationIdle;
    private final String animationWalk;
    private final String animationAttack;
    private final String animationDeath;

    public CustomEntityMechanic(CustomMechanic cm, String line, MythicLineConfig mlc) {
        super(cm.getManager(), line, mlc);
        this.setAsyncSafe(false);

        // Reading playerskin first matters because its presence overrides any id given under id,
        // model or entity.
        playerSkin = mlc.getString(new String[]{"playerskin"}, null);
        if (playerSkin == null) {
            namespacedId = mlc.getString(new String[]{"id", "model", "entity"});
        } else {
            // A player skin always uses the internal player model
            namespacedId = "iainternal:player";
        }
        animationPlay = mlc.getString(new String[]{"play"});
        animationStop = mlc.getBoolean("stop");
        animationIdle = mlc.getString("idle");
        animationWalk = mlc.getString("walk");
        animationAttack = mlc.getString("attack");
        animationDeath = mlc.getString("death");
    }

    public SkillResult castAtEntity(SkillMetadata skillMetadata, AbstractEntity abstractEntity) {
        org.bukkit.entity.Entity entity = BukkitAdapter.adapt(skillMetadata.getCaster().getEntity());
        if (!(entity instanceof LivingEntity)) {
            ConsoleLogger.error("Error loading MythicMobs entity: " + entity.getName() + ". You must use only living entities. For example: ZOMBIE, SKELETON...");
            return SkillResult.INVALID_TARGET;
        }

        ActiveModel model;
        // With an id, an unknown template stops the cast with CONDITION_FAILED before anything is
        // attached; a known one is attached to the caster along with the skin, which may be null.
        if (namespacedId != null) {
            if (!CustomEntityManager.getInstance().templates.containsKey(namespacedId)) {
                ConsoleLogger.error("Unknown custom entity id '" + namespacedId + "' in MythicMobs config.");
                return SkillResult.CONDITION_FAILED;
            }
            model = CustomEntityManager.getInstance().attachToEntityWithSkin(namespacedId, playerSkin, (LivingEntity) entity, true, true, false, true);
        } else {
            // Without an id, nothing is attached and only an existing model is used, so the cast
            // fails with INVALID_TARGET if the caster has none.
            model = CustomEntityManager.getInstance().getEntityFor(entity);
        }

        if (model != null) {
            // Only the animation slots that were named in the config are replaced; each name is
            // resolved through the model's getAnimation.
            if (animationIdle != null) {
                model.setIdleAnimation(model.getAnimation(animationIdle));
            }
            if (animationWalk != null) {
                model.setWalkAnimation(model.getAnimation(animationWalk));
            }
            if (animationAttack != null) {
                model.setAttackAnimation(model.getAnimation(animationAttack));
            }
            if (animationDeath != null) {
                model.setDeathAnimation(model.getAnimation(animationDeath));
            }

            // stop takes precedence over play: if both are configured, the current animation is
            // stopped and play is ignored.
            if (animationStop) {
                model.getAnimator().stopCurrent();
            } else if (animationPlay != null) {
                model.playAnim(animationPlay, 0);
            }

            return SkillResult.SUCCESS;
        } else {
            String entityID = entity.getUniqueId() + " " + entity.getName() + " - " + entity.getLocation();
            ConsoleLogger.warn("Warning: MythicMobs entity " + entityID + " is not a custom entity!");
            return SkillResult.INVALID_TARGET;
        }
    }
}
