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
    /**
     * Entities are loaded after their chunk, so a chunk load does not see them yet.
     */
    public static boolean asyncEntityLoading;
    public static boolean hasVisualFire;

    static {
        String version = ReflectUtil.getVersion();
        supported = List.of("v1_17_R1", "v1_18_R2", "v1_19_R1", "v1_19_R2").contains(version);
        obfuscatedNms = !version.equals("v1_15_R1") && !version.equals("v1_16_R3");
        supportsTripwireUpdates = supported;
        // Both came with 1.17, as the obfuscated server classes did.
        asyncEntityLoading = obfuscatedNms;
        hasVisualFire = obfuscatedNms;
    }
}
