/*
 * Sets a slime's size for the v1_19_R1 CraftBukkit package using a key that is found once by field
 * type on EntitySlime through ReflectUtil, read with a null target and kept in sizeWatcher for
 * later calls.
 */
package ia.nms.slime.impl;

import ia.command.ConsoleLogger;
import ia.nms.reflect.ReflectUtil;
import ia.nms.slime.SlimeSizeSetter;

import java.lang.reflect.Field;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.monster.EntitySlime;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftSlime;
import org.bukkit.entity.Entity;

public class v1_19_R1_2 implements SlimeSizeSetter {
    static Object sizeWatcher = null;

    @Override
    public void setSlimeSize(Entity slime, int amount) {
        if (sizeWatcher == null) {
            try {
                Field f = ReflectUtil.findField(EntitySlime.class, DataWatcherObject.class);
                // Not finding the field throws on purpose, so the catch logs it and returns with
                // the size unchanged; sizeWatcher remains null and the lookup runs again next
                // time.
                if (f == null)
                    throw new NullPointerException();
                sizeWatcher = ReflectUtil.getFieldValue(f, null);
            } catch (Exception e) {
                ConsoleLogger.error("Error getting SIZE field of Slime entity.");
                e.printStackTrace();
                return;
            }
        }
        ((CraftSlime) slime).getHandle().ai().b((DataWatcherObject<Integer>)sizeWatcher, amount);
    }
}
