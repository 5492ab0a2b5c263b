/*
 * Seats the targeted living entity on a named seat of the custom model attached to the caster. The
 * constructor reads the seat name plus optional lock and control flags. On each cast, the caster
 * must be living and have a model. The named seat must exist and the target must be living. Only
 * then is the target mounted.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics;

import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.MythicMobsHook;

import ia.command.ActiveModel;
import ia.command.ConsoleLogger;
import ia.command.CustomEntityManager;
import ia.command.Seat;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.skills.ITargetedEntitySkill;
import io.lumine.mythic.api.skills.SkillMetadata;
import io.lumine.mythic.api.skills.SkillResult;
import io.lumine.mythic.bukkit.BukkitAdapter;
import io.lumine.mythic.core.skills.SkillMechanic;
import io.lumine.mythic.core.skills.mechanics.CustomMechanic;

import org.bukkit.entity.LivingEntity;

public class MountMechanic extends SkillMechanic implements ITargetedEntitySkill {
    private final String seatName;
    /**
     * Nullable; a null value leaves the seat's current setting as it is.
     */
    private final Boolean locked;
    private final Boolean control;

    public MountMechanic(CustomMechanic cm, String line, MythicLineConfig mlc) {
        super(cm.getManager(), line, mlc);
        this.setAsyncSafe(false);

        seatName = mlc.getString(new String[]{"bone"});
        locked = MythicMobsHook.getBoolean(mlc, new String[]{"locked", "lock"});
        control = MythicMobsHook.getBoolean(mlc, new String[]{"control"});
    }

    public SkillResult castAtEntity(SkillMetadata skillMetadata, AbstractEntity abstractEntity) {
        // The caster holds the model and its seat; the rider is the skill target, abstractEntity.
        org.bukkit.entity.Entity entity = BukkitAdapter.adapt(skillMetadata.getCaster().getEntity());
        if (!(entity instanceof LivingEntity)) {
            ConsoleLogger.error("Error loading MythicMobs entity: " + entity.getName() + ". You must use only living entities. For example: ZOMBIE, SKELETON...");
            return SkillResult.INVALID_TARGET;
        }

        ActiveModel model = CustomEntityManager.getInstance().getEntityFor(entity);
        if (model != null) {

            if (seatName != null) {
                Seat seat = model.getMountByState(seatName);
                if (seat != null) {
                    // A target that is not living gives INVALID_CONFIG, and the seat is left
                    // unchanged.
                    if (!(abstractEntity.getBukkitEntity() instanceof LivingEntity)) {
                        return SkillResult.INVALID_CONFIG;
                    }
                    // The lock is set before mountOnEntity is called, while control is set only
                    // after the rider has been mounted.
                    if (locked != null) {
                        seat.setLocked(locked);
                    }
                    CustomEntityManager.getInstance().mountOnEntity((LivingEntity) abstractEntity.getBukkitEntity(), seat);
                    if (control != null) {
                        seat.setCanControl(control);
                    }
                    return SkillResult.SUCCESS;
                } else
                    return SkillResult.INVALID_CONFIG;
            } else {
                return SkillResult.INVALID_CONFIG;
            }
        } else {
            String entityID = entity.getUniqueId() + " " + entity.getName() + " - " + entity.getLocation();
            ConsoleLogger.warn("Warning: MythicMobs entity " + entityID + " is not a custom entity!");
            return SkillResult.INVALID_TARGET;
        }
    }
}
