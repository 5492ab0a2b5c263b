package ia.nms.packet;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Sends server entities and hand-written packet bytes straight to a player's connection.
 */
public class PacketSender {
    private static final PacketSender instance = new PacketSender();

    public static PacketSender getInstance() {
        return instance;
    }

    /**
     * The server's own entity with this id, or null when no world holds it.
     */
    public Object getTrackedEntity(int entityId) {
        // Walks every entity of every world, so the cost grows with the entity count. The first
        // match wins.
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getEntityId() == entityId) {
                    return ((CraftEntity) entity).getHandle();
                }
            }
        }
        return null;
    }

    /**
     * Spawns the entity again on the player's client.
     */
    public void resendEntity(Player player, Object entity) {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().b;
        // Nothing is sent while the player has no connection or the entity is null.
        if (connection != null && entity != null) {
            // entity must be a server entity, such as getTrackedEntity returns; anything else
            // fails the cast.
            connection.a(new PacketPlayOutSpawnEntity((net.minecraft.world.entity.Entity) entity));
        }
    }

    /**
     * Writes packet bytes that start with their packet id, bypassing the server's encoder.
     */
    public static void sendRaw(Player player, PacketDataSerializer data) {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().b;
        // Without a connection the bytes are dropped.
        if (connection != null) {
            connection.h.a(data);
        }
    }
}
