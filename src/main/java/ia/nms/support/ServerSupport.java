package ia.nms.support;

import ia.nms.reflect.ReflectUtil;

import java.util.List;

/**
 * What the running server build supports, read from its version tag once the server is up.
 */
public class ServerSupport {
    public static boolean supported;
    public static boolean obfuscatedNms;
    public static boolean blockChangePacketsEnabled;
    public static boolean supportsTripwireUpdates;

    static {
        // Runs when the class is first used, so a Bukkit server must exist by then.
        String version = ReflectUtil.getVersion();
        // Only these four tags count as supported, and tripwire updates follow the same flag.
        supported = List.of("v1_17_R1", "v1_18_R2", "v1_19_R1", "v1_19_R2").contains(version);
        // True for every tag except v1_15_R1 and v1_16_R3.
        obfuscatedNms = !version.equals("v1_15_R1") && !version.equals("v1_16_R3");
        supportsTripwireUpdates = supported;
    }

    /**
     * Entities are loaded after their chunk, so a chunk load does not see them yet.
     */
    public static final boolean asyncEntityLoading = !ReflectUtil.getVersion().matches("v1_1[5-6]_.*");
    /**
     * Matches by name among public methods, so any overload counts.
     */
    public static final boolean hasVisualFire = hasMethod(org.bukkit.entity.Entity.class, "setVisualFire");

    private static boolean hasMethod(Class<?> owner, String name) {
        for (java.lang.reflect.Method method : owner.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
