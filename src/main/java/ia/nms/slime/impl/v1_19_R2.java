/*
 * Sets a slime's size for the v1_19_R2 CraftBukkit package, caching in sizeWatcher a key that
 * ReflectUtil finds by its DataWatcherObject type on EntitySlime and reads as a static value on
 * the first call.
 */
package ia.nms.slime.impl;

import ia.command.ConsoleLogger;
import ia.nms.reflect.ReflectUtil;
import ia.nms.slime.SlimeSizeSetter;

import java.lang.reflect.Field;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.monster.EntitySlime;

import org.bukkit.craftbukkit.v1_19_R2.entity.CraftSlime;
import org.bukkit.entity.Entity;

public class v1_19_R2 implements SlimeSizeSetter {
    static Object sizeWatcher = null;

    @Override
    public void setSlimeSize(Entity slime, int amount) {
        if (sizeWatcher == null) {
            try {
                Field f = ReflectUtil.findField(EntitySlime.class, DataWatcherObject.class);
                // A null field is raised as an exception so it is handled like any other failed
                // read: logged, size left unchanged, and sizeWatcher kept null for a retry.
                if (f == null)
                    throw new NullPointerException();
                sizeWatcher = ReflectUtil.getFieldValue(f, null);
            } catch (Exception e) {
                ConsoleLogger.error("Error getting SIZE field of Slime entity.");
                e.printStackTrace();
                return;
            }
        }
        ((CraftSlime) slime).getHandle().al().b((DataWatcherObject<Integer>)sizeWatcher, amount);
    }
}
