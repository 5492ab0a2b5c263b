package ia.nms.reflect;

import java.lang.reflect.Constructor;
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
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /**
     * The implementation class of base for this server, or null when there is none.
     */
    static Class findImplClass(Class base) {
        String version = getVersion();
        String name = version.equals("v1_19_R1") ? "v1_19_R1_2" : version;
        List<String> packages = base.getSimpleName().equals("BlockBackend")
                ? List.of(base.getPackageName() + ".impl", base.getPackageName() + ".impl2")
                : List.of(base.getPackageName() + ".impl");
        for (String pkg : packages) {
            try {
                Class impl = Class.forName(pkg + "." + name);
                if (base.isAssignableFrom(impl)) {
                    return impl;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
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
        for (Constructor constructor : impl.getConstructors()) {
            Class[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < types.length; i++) {
                matches &= args[i] == null || types[i].isInstance(args[i]);
            }
            if (matches) {
                try {
                    return constructor.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
