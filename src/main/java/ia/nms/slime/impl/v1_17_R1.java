/*
 * Sets a slime's size by writing the amount into the entity's DataWatcher under a key that is read
 * once by reflection from the static field "bU" of EntitySlime and then kept in sizeWatcher.
 */
package ia.nms.slime.impl;

import ia.command.ConsoleLogger;
import ia.nms.slime.SlimeSizeSetter;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.monster.EntitySlime;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftSlime;
import org.bukkit.entity.Entity;

public class v1_17_R1 implements SlimeSizeSetter {
    static Object sizeWatcher = null;

    @Override
    public void setSlimeSize(Entity slime, int amount) {
        if (sizeWatcher == null) {
            try {
                sizeWatcher = FieldUtils.readStaticField(EntitySlime.class, "bU", true);
            } catch (IllegalAccessException e) {
                // On failure the error is logged and the size is left unchanged; sizeWatcher stays
                // null, so the next call tries the read again.
                ConsoleLogger.error("Error getting SIZE field of Slime entity.");
                e.printStackTrace();
                return;
            }
        }
        ((CraftSlime) slime).getHandle().getDataWatcher().set((DataWatcherObject<Integer>)sizeWatcher, amount);
    }
}
