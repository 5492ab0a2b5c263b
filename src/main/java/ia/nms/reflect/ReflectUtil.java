package ia.nms.reflect;

import ia.nms.cliententity.EntityPacketsBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.bukkit.Bukkit;

/**
 * Finds the implementation of a version-specific type for the running server, named after the
 * CraftBukkit package's version tag.
 */
public class ReflectUtil {
    /**
     * The CraftBukkit version tag of the running server, such as v1_19_R2.
     */
    public static String getVersion() {
        String pkg = Bukkit.getServer().getClass().getPackage().getName();
        // The tag is the last package segment, for example org.bukkit.craftbukkit.v1_19_R2 gives
        // v1_19_R2.
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /**
     * The largest resource pack, in MB, that clients of the running version accept: 250 from 1.18
     * on, 100 before.
     */
    public static int getMaxPackMb() {
        // The second underscore field is the minor version. v1_19_R2 splits into v1, 19 and R2,
        // and since 19 is at least 18 the result is 250.
        return Integer.parseInt(getVersion().split("_")[1]) >= 18 ? 250 : 100;
    }

    /**
     * Creates the implementation of base for this server through its constructor that takes the
     * given arguments; null when there is no implementation or it fails.
     */
    public static Object instantiate(Class base, Object... args) {
        Class impl = findImplClass(base);
        if (impl == null) {
            return null;
        }
        // Only public constructors are tried, in the order reflection lists them. The first whose
        // parameters fit is used.
        for (Constructor constructor : impl.getConstructors()) {
            Class[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < types.length; i++) {
                // A null argument fits any parameter type.
                matches &= args[i] == null || types[i].isInstance(args[i]);
            }
            if (matches) {
                try {
                    return constructor.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    // A failing constructor is reported and gives null; the remaining constructors
                    // are not tried.
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The implementation of base for the running version, or null when the version has none. A
     * v1_19_R1 server takes the classes named v1_19_R1_2, and EquipmentDisplayPacketsV1_19R1 for
     * the client entity. A BlockBackend is looked for in impl, then impl2.
     */
    public static Class<?> findImplClass(Class<?> base) {
        String version = getVersion();
        // v1_19_R1 is looked up under these class names instead of its tag.
        if (version.equals("v1_19_R1")) {
            version = base == EntityPacketsBase.class ? "EquipmentDisplayPacketsV1_19R1" : "v1_19_R1_2";
        }
        // EntityPacketsBase comes from one fixed package. A BlockBackend tries impl before impl2,
        // and the first class found that extends base wins.
        List<String> packages = base == EntityPacketsBase.class ? List.of("app.nms.armorstand.impl")
                : base.getSimpleName().equals("BlockBackend") ? List.of(base.getPackageName() + ".impl", base.getPackageName() + ".impl2")
                : List.of(base.getPackageName() + ".impl");
        for (String pkg : packages) {
            try {
                Class<?> impl = Class.forName(pkg + "." + version);
                // A class of that name that does not extend base is passed over.
                if (base.isAssignableFrom(impl)) {
                    return impl;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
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
        // getDeclaredConstructor also finds non-public constructors, which accessible lets the
        // caller invoke.
        Constructor constructor = getConstructor(impl, parameterTypes);
        if (constructor != null && accessible) {
            constructor.setAccessible(true);
        }
        return constructor;
    }

    /**
     * Gives null instead of throwing when owner declares no constructor with exactly these
     * parameters.
     */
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
                // The type must match exactly, so a field declared as a subtype or supertype is
                // not found. The owner's own fields are searched before those of its superclasses.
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
            // An access failure becomes an unchecked IllegalStateException.
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
