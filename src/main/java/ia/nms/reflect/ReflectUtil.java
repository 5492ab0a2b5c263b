package ia.nms.reflect;

import ia.nms.cliententity.EntityPacketsBase;
import ia.nms.shadow.ShadowBlock;
import ia.nms.slime.SlimeSizeSetter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import org.bukkit.Bukkit;

/**
 * Reflection helpers, and the choice of the implementation class that matches the running server
 * version (the version tag of the CraftServer package, such as v1_19_R2).
 */
public class ReflectUtil {
    private static final Map<Class<?>, String> IMPL_PACKAGES = Map.of(
            EntityPacketsBase.class, "app.nms.armorstand.impl",
            ShadowBlock.class, "ia.nms.shadow.impl",
            SlimeSizeSetter.class, "ia.nms.slime.impl");

    public static String getVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * The implementation of base for the running version, or null when the version has none. A
     * v1_19_R1 server takes the classes named v1_19_R1_2, and EquipmentDisplayPacketsV1_19R1 for
     * the client entity.
     */
    public static Class<?> findImplClass(Class<?> base) {
        String version = getVersion();
        if (version.equals("v1_19_R1")) {
            version = base == EntityPacketsBase.class ? "EquipmentDisplayPacketsV1_19R1" : "v1_19_R1_2";
        }
        try {
            Class<?> impl = Class.forName(IMPL_PACKAGES.get(base) + "." + version);
            return base.isAssignableFrom(impl) ? impl : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The constructor with the given parameters of the running version's implementation of base,
     * or null. With accessible, it is made callable even when it is not public.
     */
    public static Constructor findImplConstructor(Class<?> base, boolean accessible, Class[] parameterTypes) {
        Class<?> impl = findImplClass(base);
        if (impl == null) {
            return null;
        }
        Constructor constructor = getConstructor(impl, parameterTypes);
        if (constructor != null && accessible) {
            constructor.setAccessible(true);
        }
        return constructor;
    }

    public static Constructor getConstructor(Class<?> owner, Class[] parameterTypes) {
        try {
            return owner.getDeclaredConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * The first field of owner (or of its superclasses) declared with the given type, made
     * accessible; null when there is none.
     */
    public static Field findField(Class<?> owner, Class<?> type) {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    public static Object getFieldValue(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
