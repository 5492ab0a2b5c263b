/*
 * Creates version-specific shadows through a constructor found once by reflection, and declares
 * the packet operations each shadow implements. create caches the subclass constructor that takes
 * a Location in shadowCtor and calls it for each new shadow. A failed lookup or a failed
 * instantiation sets creationFailed, after which this call and every later one return null.
 */
package ia.nms.shadow;

import com.comphenix.protocol.events.PacketContainer;

import ia.command.PacketDelivery;
import ia.command.Coords;
import ia.command.ConsoleLogger;
import ia.command.TrackedPlayer;
import ia.nms.reflect.ReflectUtil;
import ia.nms.support.ServerSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public abstract class ShadowBlock {
    /**
     * Each implementation adds this to the stored y when it places or teleports its entity, so y =
     * 64 is sent as 64.35.
     */
    public static final double Y_OFFSET = 0.35;
    static Constructor shadowCtor;
    private static boolean creationFailed = false;

    public static ShadowBlock create(Location location) {
        if (creationFailed) {
            return null;
        } else if (shadowCtor == null) {
            // Without server support no lookup is tried and nothing is cached, so a later call
            // checks again.
            if (!ServerSupport.supported) {
                return null;
            }
            shadowCtor = ReflectUtil.findImplConstructor(ShadowBlock.class, true, new Class[] {Location.class});
            if (shadowCtor == null) {
                creationFailed = true;
                ConsoleLogger.error("Failed to get shadow constructor.");
                return null;
            }
        }

        try {
            return (ShadowBlock) shadowCtor.newInstance(location);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            creationFailed = true;
            ConsoleLogger.error("Failed to get shadow constructor.");
            e.printStackTrace();
            return null;
        }
    }

    protected PacketContainer teleportPacket;
    protected Coords position;

    public abstract void spawnFor(List<TrackedPlayer> players);
    public abstract void despawnFor(List<TrackedPlayer> players);
    public abstract void moveTo(double x, double y, double z, List<TrackedPlayer> players);

    public void sendPacket(Player player, PacketContainer packet) {
        PacketDelivery.send(player, packet, false);
    }

}
