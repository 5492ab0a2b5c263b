// Stand-in for the server's entity: it keeps its id, position, rotation, passengers and synchronised values.
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableList;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.Vec3D;

/**
 * Keeps an id, taken from a static counter unless one is passed in, a UUID, its type, a position
 * and two rotations; the flags byte lives in its watcher, so j sets and isInvisible reads bit
 * 0x20. The world argument is ignored, unlike the server's entity, which keeps its level, and
 * no-gravity and name visibility sit in plain fields where the server keeps watched values. getId,
 * getPositionVector and the other accessors whose bodies throw give nothing here.
 */
public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected static final DataWatcherObject<Byte> FLAGS = new DataWatcherObject<>(0);
    private final int id;
    private final UUID uuid;
    private final EntityTypes<?> type;
    protected final DataWatcher dataWatcher = new DataWatcher();
    private Vec3D position;
    private float yRot;
    private float xRot;
    private boolean noGravity;
    private boolean customNameVisible;
    public float aZ;
    public ImmutableList<Entity> au = ImmutableList.of();
    public int S;
    public ImmutableList<Entity> at = ImmutableList.of();
    public int R;

    public Entity(EntityTypes<?> type, World world, double x, double y, double z) {
        this(nextId(), UUID.randomUUID(), type, x, y, z);
    }

    public Entity(int id, UUID uuid, EntityTypes<?> type, double x, double y, double z) {
        this.id = id;
        this.uuid = uuid;
        this.type = type;
        this.position = new Vec3D(x, y, z);
        dataWatcher.a(FLAGS, (byte) 0);
    }

    /**
     * A new entity id, shared by the server's entities and the plug-in's client-side ones.
     */
    public static int nextId() {
        return ENTITY_COUNTER.incrementAndGet();
    }

    public int ah() {
        return id;
    }

    public UUID cs() {
        return uuid;
    }

    public float dx() {
        return xRot;
    }

    public float dv() {
        return yRot;
    }

    public EntityTypes<?> ag() {
        return type;
    }

    public Vec3D di() {
        return new Vec3D(0, 0, 0);
    }

    public Vec3D dd() {
        return position;
    }

    public void a(double x, double y, double z) {
        position = new Vec3D(x, y, z);
    }

    public DataWatcher al() {
        return dataWatcher;
    }

    public void p(float yRot) {
        this.yRot = yRot;
    }

    public void q(float xRot) {
        this.xRot = xRot;
    }

    public void e(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void n(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    /**
     * Sets the invisible bit (0x20) of the flags value.
     */
    public void j(boolean invisible) {
        byte flags = dataWatcher.a(FLAGS);
        dataWatcher.b(FLAGS, (byte) (invisible ? flags | 0x20 : flags & ~0x20));
    }

    public boolean isInvisible() {
        return (dataWatcher.a(FLAGS) & 0x20) != 0;
    }

    /**
     * The packet that shows this entity to a client.
     */
    public Packet<?> T() {
        return new PacketPlayOutSpawnEntity(this);
    }

    public int getId() {
        throw new UnsupportedOperationException();
    }

    public java.util.UUID getUniqueID() {
        throw new UnsupportedOperationException();
    }

    public float getXRot() {
        throw new UnsupportedOperationException();
    }

    public float getYRot() {
        throw new UnsupportedOperationException();
    }

    public EntityTypes<?> getEntityType() {
        throw new UnsupportedOperationException();
    }

    public Vec3D getMot() {
        throw new UnsupportedOperationException();
    }

    public Vec3D getPositionVector() {
        throw new UnsupportedOperationException();
    }

    public DataWatcher getDataWatcher() {
        throw new UnsupportedOperationException();
    }

    public void setNoGravity(boolean noGravity) {
        throw new UnsupportedOperationException();
    }

    public void setCustomNameVisible(boolean visible) {
        throw new UnsupportedOperationException();
    }

    public void setInvisible(boolean invisible) {
        throw new UnsupportedOperationException();
    }

    public void setYRot(float yRot) {
        throw new UnsupportedOperationException();
    }

    public void setXRot(float xRot) {
        throw new UnsupportedOperationException();
    }

    public Packet<?> getPacket() {
        throw new UnsupportedOperationException();
    }

    public int ae() {
        throw new UnsupportedOperationException();
    }

    public java.util.UUID cm() {
        throw new UnsupportedOperationException();
    }

    public float do__2() {
        throw new UnsupportedOperationException();
    }

    public float dn() {
        throw new UnsupportedOperationException();
    }

    public EntityTypes<?> ad() {
        throw new UnsupportedOperationException();
    }

    public Vec3D da() {
        throw new UnsupportedOperationException();
    }

    public Vec3D cV() {
        throw new UnsupportedOperationException();
    }

    public DataWatcher ai() {
        throw new UnsupportedOperationException();
    }

    public void o(float rot) {
        throw new UnsupportedOperationException();
    }

    public Packet<?> S() {
        throw new UnsupportedOperationException();
    }

    public java.util.UUID co() {
        throw new UnsupportedOperationException();
    }

    public float ds() {
        throw new UnsupportedOperationException();
    }

    public float dq() {
        throw new UnsupportedOperationException();
    }

    public Vec3D cY() {
        throw new UnsupportedOperationException();
    }
}
