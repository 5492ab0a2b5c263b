/*
 * Frees seats on the custom model attached to the casting entity. The bones option is a
 * comma-separated list of seat names, parsed once in the constructor. On each cast, all=true
 * releases every seat. Otherwise, each listed name that matches a seat is released one at a time,
 * and the cast succeeds if at least one seat was freed.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics;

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

public class DismountMechanic extends SkillMechanic implements ITargetedEntitySkill {
    /**
     * Null when no bones option is given; then the cast needs all=true to do anything.
     */
    private final String[] seatsNames;
    private final boolean all;

    public DismountMechanic(CustomMechanic cm, String line, MythicLineConfig mlc) {
        super(cm.getManager(), line, mlc);
        this.setAsyncSafe(false);

        String bones = mlc.getString(new String[]{"bones"});
        // Names are split on commas without trimming, so spaces around commas remain part of the
        // seat name.
        if (bones == null) {
            seatsNames = null;
        } else if (bones.contains(",")) {
            seatsNames = bones.split(",");
        } else {
            seatsNames = new String[]{bones};
        }
        // all is checked before seatsNames at cast time, so it overrides any bones list.
        all = mlc.getBoolean("all");
    }

    public SkillResult castAtEntity(SkillMetadata skillMetadata, AbstractEntity abstractEntity) {
        org.bukkit.entity.Entity entity = BukkitAdapter.adapt(skillMetadata.getCaster().getEntity());
        if (!(entity instanceof LivingEntity)) {
            ConsoleLogger.error("Error loading MythicMobs entity: " + entity.getName() + ". You must use only living entities. For example: ZOMBIE, SKELETON...");
            return SkillResult.INVALID_TARGET;
        }

        ActiveModel model = CustomEntityManager.getInstance().getEntityFor(entity);
        if (model != null) {
            // The caster must carry a model; the targeted entity is checked only on the per-seat
            // path below.
            if (all) {
                CustomEntityManager.getInstance().releaseAllSeats(model);
                return SkillResult.SUCCESS;
            } else if (seatsNames != null) {
                // Every named seat that the model has is freed.
                SkillResult result = SkillResult.INVALID_CONFIG;
                for (String seatName : seatsNames) {
                    // Names that match no seat are skipped. For example, with "a,b" and only seat
                    // a present, a is freed and the result is SUCCESS; with neither present, it
                    // stays INVALID_CONFIG.
                    Seat seat = model.getMountByState(seatName);
                    if (seat != null) {
                        // A non-living target stops the loop with INVALID_CONFIG, but only once a
                        // matching seat is found, so seats freed earlier in the list stay freed.
                        if (!(abstractEntity.getBukkitEntity() instanceof LivingEntity)) {
                            return SkillResult.INVALID_CONFIG;
                        }
                        CustomEntityManager.getInstance().releaseSeat(seat);
                        result = SkillResult.SUCCESS;
                    }
                }
                return result;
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
