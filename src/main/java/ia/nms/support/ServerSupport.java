package ia.nms.support;

import ia.nms.reflect.ReflectUtil;
import ia.nms.shadow.ShadowBlock;

/**
 * What the running server version offers the plug-in.
 */
public class ServerSupport {
    /**
     * The version has packet shadows.
     */
    public static final boolean supported = ReflectUtil.findImplClass(ShadowBlock.class) != null;
    /**
     * Entities are loaded after their chunk, so a chunk load does not see them yet.
     */
    public static final boolean asyncEntityLoading = !ReflectUtil.getVersion().matches("v1_1[5-6]_.*");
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
