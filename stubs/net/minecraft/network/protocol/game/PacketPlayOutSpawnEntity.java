// Stand-in for the server's entity spawn packet: what the client needs to show a new entity.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.phys.Vec3D;

public class PacketPlayOutSpawnEntity implements Packet<Object> {
    public final int id;
    public final UUID uuid;
    public final double x;
    public final double y;
    public final double z;
    public final EntityTypes type;
    public final double headYaw;

    /**
     * Drops pitch, yaw, data and velocity, which the server's packet keeps and sends.
     */
    public PacketPlayOutSpawnEntity(int id, UUID uuid, double x, double y, double z, float pitch, float yaw, EntityTypes type, int data, Vec3D velocity, double headYaw) {
        this.id = id;
        this.uuid = uuid;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
        this.headYaw = headYaw;
    }

    public PacketPlayOutSpawnEntity(Entity entity) {
        this(entity.ah(), entity.cs(), entity.dd().c, entity.dd().d, entity.dd().e, entity.dx(), entity.dv(), entity.ag(), 0, entity.di(), entity.aZ);
    }

    public PacketPlayOutSpawnEntity(int id, UUID uuid, double x, double y, double z, float pitch, float yaw, EntityTypes type, int data, Vec3D velocity) {
        throw new UnsupportedOperationException();
    }
}
