/*
 * Drives a falling-block entity, built from the barrier material, that clients see only through
 * packets. spawnFor sends the packet from entity.T() and a metadata packet, moveTo teleports the
 * entity, and despawnFor destroys it for each listed player. No code here adds the entity to a
 * world. The metadata, destroy and teleport packets all carry the int from ah(), and moveTo picks
 * per player between the inherited ProtocolLib teleportPacket and a raw buffer written by hand.
 */
package ia.nms.shadow.impl;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import dev.lone.itemsadder.Main;

import ia.command.Config;
import ia.command.TrackedPlayer;
import ia.command.ConsoleLogger;
import ia.command.Coords;
import ia.nms.reflect.ReflectUtil;
import ia.nms.packet.PacketSender;
import ia.nms.shadow.ShadowBlock;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import net.minecraft.SharedConstants;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.server.level.WorldServer;
import net.minecraft.server.network.ServerPlayerConnection;
import net.minecraft.world.entity.item.EntityFallingBlock;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

public class v1_19_R2 extends ShadowBlock {

    /**
     * Looked up once when the class loads; the parameter list selects the constructor that takes a
     * world, three coordinates and a block state.
     */
    private static final Constructor fallingBlockCtor = ReflectUtil.getConstructor(EntityFallingBlock.class,
            new Class[]{World.class, double.class, double.class, double.class, IBlockData.class});

    /**
     * Set only in the constructor, so ah() gives the same value for every packet this shadow
     * sends.
     */
    private EntityFallingBlock entity;

    public v1_19_R2(Location location) {
        // The stored position is the unraised one, as moveTo stores it; the entity is created
        // Y_OFFSET higher.
        this.position = new Coords(location.getX(), location.getY(), location.getZ());
        // On failure the constructor throws, so ShadowBlock.create gives no shadow.
        try {
            WorldServer nmsWorld = ((CraftWorld) location.getWorld()).getHandle();
            this.entity = (EntityFallingBlock) fallingBlockCtor.newInstance(nmsWorld,
                    this.position.x, this.position.y + Y_OFFSET, this.position.z, CraftMagicNumbers.getBlock(Material.BARRIER).n());
            this.entity.e(true);
        } catch (NullPointerException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            ConsoleLogger.error("Failed to get constructor for shadow.");
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void spawnFor(List<TrackedPlayer> players) {
        Packet<?> spawnPacket = this.entity.T();
        // The metadata packet takes ah() and the result of al().c(); it and the T() packet are
        // built once and sent, in this order, to each player passing canReceivePackets.
        PacketPlayOutEntityMetadata metadataPacket = new PacketPlayOutEntityMetadata(this.entity.ah(), this.entity.al().c());
        for (int i = 0; i < players.size(); i++) {
            TrackedPlayer tracked = players.get(i);
            if (tracked.canReceivePackets()) {
                sendNmsPacket(tracked.player, spawnPacket);
                sendNmsPacket(tracked.player, metadataPacket);
            }
        }
    }

    @Override
    public void despawnFor(List<TrackedPlayer> players) {
        // One destroy packet serves all players; this loop checks only that connection b is not
        // null, not canReceivePackets.
        PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(new int[]{this.entity.ah()});
        for (int i = 0; i < players.size(); i++) {
            ServerPlayerConnection conn = ((CraftPlayer) players.get(i).player).getHandle().b;
            if (conn != null) {
                conn.a(destroyPacket);
            }
        }
    }

    @Override
    public void moveTo(double x, double y, double z, List<TrackedPlayer> players) {
        // Exact double comparison: an unchanged position returns before any packet is sent, while
        // any change, however small, is stored and sent.
        if (x == this.position.x && y == this.position.y && z == this.position.z) {
            return;
        }
        this.position.set(x, y, z);

        for (int i = 0; i < players.size(); i++) {
            TrackedPlayer tracked = players.get(i);
            // The position is already stored, so a player failing either check misses this move
            // and is not sent it later.
            if (tracked.canReceivePackets() && tracked.canReceiveMovement()) {

                // ProtocolLib is used when direct packets are off, or when protocol translation is
                // on and differsFromProtocol is true for SharedConstants.c(); otherwise the bytes
                // are written by hand.
                if (!Config.directPackets || (Main.protocolTranslation && tracked.differsFromProtocol(SharedConstants.c()))) {

                    // Created on first use with field 0 fixed to the value of ah(); fields 1 to 3
                    // are rewritten before each send, so one container serves all players in turn.
                    if (this.teleportPacket == null) {
                        this.teleportPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                        this.teleportPacket.getModifier().write(0, this.entity.ah());
                    }
                    this.teleportPacket.getModifier().write(1, x);
                    this.teleportPacket.getModifier().write(2, y + ShadowBlock.Y_OFFSET);
                    this.teleportPacket.getModifier().write(3, z);
                    sendPacket(tracked.player, this.teleportPacket);

                } else {
                    // Each player gets a fresh buffer, filled in this fixed order and passed to
                    // PacketSender.sendRaw; Unpooled.buffer grows past its initial capacity if
                    // needed.
                    PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
                    serializer.writeByte(100); //Packet ID
                    serializer.d(this.entity.ah());
                    serializer.writeDouble(x);
                    // Only y gets the offset on either path: a move to y = 10 goes out as 10.35.
                    serializer.writeDouble(y + ShadowBlock.Y_OFFSET);
                    serializer.writeDouble(z);

                    serializer.writeByte(0); //Yaw =  0
                    serializer.writeByte(0); //Pitch =  0
                    serializer.writeBoolean(false); //OnGround =  false

                    PacketSender.sendRaw(tracked.player, serializer);
                }
            }
        }
    }

    public void sendNmsPacket(Player player, Packet<?> packet) {
        // Players whose connection field b is null are skipped without error.
        ServerPlayerConnection conn = ((CraftPlayer) player).getHandle().b;
        if (conn != null) {
            conn.a(packet);
        }
    }
}
