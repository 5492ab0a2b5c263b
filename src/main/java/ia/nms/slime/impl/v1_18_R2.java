/*
 * Sets a slime's size through a key kept in sizeWatcher: the first call locates a
 * DataWatcherObject-typed field of EntitySlime with ReflectUtil and reads it with a null target as
 * a static value, and later calls reuse it.
 */
package ia.nms.slime.impl;

import ia.command.ConsoleLogger;
import ia.nms.reflect.ReflectUtil;
import ia.nms.slime.SlimeSizeSetter;

import java.lang.reflect.Field;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.monster.EntitySlime;

import org.bukkit.craftbukkit.v1_18_R2.entity.CraftSlime;
import org.bukkit.entity.Entity;

public class v1_18_R2 implements SlimeSizeSetter {
    static Object sizeWatcher = null;

    @Override
    public void setSlimeSize(Entity slime, int amount) {
        if (sizeWatcher == null) {
            try {
                Field f = ReflectUtil.findField(EntitySlime.class, DataWatcherObject.class);
                // A field that is not found is turned into an exception so it takes the same
                // log-and-return path as a failed read, leaving sizeWatcher null so the next call
                // retries.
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
