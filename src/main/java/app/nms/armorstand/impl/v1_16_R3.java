/*
 * Shows an armor stand that exists only on clients, riding an invisible area-effect cloud, and
 * uses both server entity objects only as sources for packets. The constructor builds both
 * entities and stores their ids and starting positions in inherited fields. The spawn methods send
 * spawn, metadata and mount packets for both entities, and hideFrom removes both with one destroy
 * packet. Moves only update cloudPos and standPos and set teleportDirty, head pose changes set
 * forceRefresh for sendMetadata to use, and equipment packets carry a potion item with a
 * CustomModelData tag, cached per model value.
 */
package app.nms.armorstand.impl;

import com.mojang.datafixers.util.Pair;

import ia.command.Coords;
import ia.command.Offset;
import ia.command.TrackedPlayer;
import ia.nms.slot.SlotConverter;
import ia.nms.cliententity.EntityPacketsBase;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_16_R3.EntityArmorStand;
import net.minecraft.server.v1_16_R3.Items;
import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_16_R3.PacketPlayOutMount;
import net.minecraft.server.v1_16_R3.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_16_R3.PlayerConnection;
import net.minecraft.server.v1_16_R3.Vector3f;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

@Deprecated
public class v1_16_R3 extends EntityPacketsBase
{
    /**
     * The stand entity whose id, data watcher and head pose feed every stand packet; this class
     * never adds it to the world.
     */
    private final EntityArmorStand armorStand;
    /**
     * Vehicle for the stand; its passenger list is rebuilt before each mount packet is made.
     */
    private final net.minecraft.server.v1_16_R3.EntityAreaEffectCloud areaCloud;
    /**
     * Built once because both ids are fixed at construction, then reused by every hideFrom call.
     */
    private final PacketPlayOutEntityDestroy destroyPacket;
    /**
     * The single slot used by every equipment packet this class builds.
     */
    private final net.minecraft.server.v1_16_R3.EnumItemSlot itemSlot;


    /**
     * The small flag goes to the base class, noClip becomes the stand's marker flag, and slot
     * picks where equipment appears.
     */
    public v1_16_R3(Location loc, org.bukkit.inventory.EquipmentSlot slot, boolean small,
                    boolean noClip
    )
    {

        super(loc, small);
        this.armorStand = new EntityArmorStand(((CraftWorld) loc.getWorld()).getHandle(), loc.getX(), loc.getY(), loc.getZ());
        // standPos is read back from the entity rather than from loc, so it holds the coordinates
        // the entity actually stored.
        this.standPos = new Coords(armorStand.getPositionVector().x, armorStand.getPositionVector().y, armorStand.getPositionVector().z);
        this.standEntityId = armorStand.getId();

        this.armorStand.setNoGravity(true);
        this.armorStand.setCustomNameVisible(false);
        this.armorStand.setInvisible(true);
        this.armorStand.setBasePlate(false);
        this.armorStand.setMarker(noClip);
        this.armorStand.setHeadRotation(0);


        // invisible, never-expiring cloud that carries the armor stand as passenger
        this.areaCloud = new net.minecraft.server.v1_16_R3.EntityAreaEffectCloud(((CraftWorld) loc.getWorld()).getHandle(), loc.getX(), loc.getY(), loc.getZ());
        // The cloud's id and position go into the base fields so later moves and teleports address
        // the cloud.
        this.cloudEntityId = areaCloud.getId();
        this.cloudPos = new Coords(areaCloud.getPositionVector().x, areaCloud.getPositionVector().y, areaCloud.getPositionVector().z);

        this.areaCloud.ticksLived = Integer.MIN_VALUE;
        this.areaCloud.setDuration(-1);
        this.areaCloud.setWaitTime(Integer.MIN_VALUE);
        this.areaCloud.setRadius(0);
        // A Color with alpha 0 packs to a fully transparent ARGB value.
        this.areaCloud.setColor(new Color( 0, 0, 0, 0).getRGB() );
        this.areaCloud.setInvisible(true);

        this.destroyPacket = new PacketPlayOutEntityDestroy(new int[]{this.armorStand.getId(), this.areaCloud.getId()});
        this.itemSlot = net.minecraft.server.v1_16_R3.EnumItemSlot.fromName(SlotConverter.toNmsName(slot));
    }


    @Override
    public int getId()
    {
        // The stand's id, not the cloud's, identifies this object, matching the id used by
        // equipment and metadata packets.
        return this.armorStand.getId();
    }

    @Override
    public Vector getHeadPose()
    {
        // A new Vector on each call, built from the stand's current head pose.
        return new Vector(this.armorStand.headPose.getX(),
                this.armorStand.headPose.getY(),
                this.armorStand.headPose.getZ());
    }

    @Override
    public void setHeadPose(final float x, final float y, final float z)
    {
        // An unchanged pose returns early, so forceRefresh stays as it was and no metadata resend
        // is triggered.
        final Vector3f previous = this.armorStand.headPose;
        if (previous.getX() == x && previous.getY() == y && previous.getZ() == z )
            return;

        this.armorStand.setHeadPose(new Vector3f(x, y, z));
        // The new pose reaches clients only on a later sendMetadata call with a non-empty player
        // list.
        forceRefresh = true;
    }

    @Override
    public void setYaw(float yaw)
    {
        // The base class keeps its own yaw; the stand's head rotation and n are also set so the
        // next spawn packet carries the same facing.
        super.setYaw(yaw);
        this.armorStand.setHeadRotation(yaw);
        this.armorStand.n(yaw);
    }


    @Override
    public void moveWithOffset(final double posX, final double posY, final double posZ, final Offset offset)
    {
        // Example: position (10, 64, 5) with offset (0, 1.5, 0) gives target (10, 65.5, 5).
        final double targetX = posX + offset.x;
        final double targetY = posY + offset.y;
        final double targetZ = posZ + offset.z;

        // Exact double comparison; an identical target leaves teleportDirty untouched.
        if (this.cloudPos.x == targetX && this.cloudPos.y == targetY && this.cloudPos.z == targetZ) return;

        this.setVector(this.cloudPos, targetX, targetY, targetZ);
        // The stand's stored Y is the cloud's Y plus the cloud's bc() value, so the two positions
        // keep a fixed vertical gap.
        this.setVector(this.standPos, targetX, targetY + this.areaCloud.bc(), targetZ);
        // No packet is sent here; the flag marks a pending teleport for the base class.
        this.teleportDirty = true;
    }

    @Override
    public void setPosition(final double x, final double y, final double z)
    {
        // Same as moveWithOffset with a zero offset.
        if (this.cloudPos.x == x && this.cloudPos.y == y && this.cloudPos.z == z) return;

        this.setVector(this.cloudPos, x, y, z);
        this.setVector(this.standPos, x, y + this.areaCloud.bc(), z);
        this.teleportDirty = true;
    }

    @Override
    public void sendSpawnPackets(final List players)
    {
        // Packets are built once and shared by every player in the loop; the true flag makes the
        // metadata packets carry all values, not only changed ones.
        PacketPlayOutSpawnEntity spawnPacket =  new PacketPlayOutSpawnEntity(this.armorStand);
        PacketPlayOutEntityMetadata metaPacket =  new PacketPlayOutEntityMetadata(this.armorStand.getId(), this.armorStand.getDataWatcher(), true);
        PacketPlayOutSpawnEntity spawnCloud =  new PacketPlayOutSpawnEntity(this.areaCloud);
        PacketPlayOutEntityMetadata metaCloud =  new PacketPlayOutEntityMetadata(areaCloud.getId(), areaCloud.getDataWatcher(), true);
        // Resetting the passengers to just the stand keeps the mount packet correct when this runs
        // more than once.
        areaCloud.passengers.clear();
        areaCloud.passengers.add(this.armorStand);


        for (int i = 0; i < players.size(); ++i) {
            final TrackedPlayer player = (TrackedPlayer)players.get(i);
            // A player who cannot receive packets gets nothing, not even the mount.
            if( !player.canReceivePackets() )
                continue;

            // Both entities are spawned before the mount packet, so both ids exist on the client
            // when it refers to them.
            this.sendPacket(player.player, spawnPacket);
            this.sendPacket(player.player, metaPacket);
            this.sendPacket(player.player, spawnCloud);
            this.sendPacket(player.player, metaCloud);
            this.sendPacket(player.player, new PacketPlayOutMount(areaCloud));
        }
    }

    @Override
    public void showTo(final TrackedPlayer player)
    {
        // Single-player form of sendSpawnPackets, with no canReceivePackets check.
        PacketPlayOutSpawnEntity spawnPacket =  new PacketPlayOutSpawnEntity(this.armorStand);
        PacketPlayOutEntityMetadata metaPacket =  new PacketPlayOutEntityMetadata(this.armorStand.getId(), this.armorStand.getDataWatcher(), true);
        PacketPlayOutSpawnEntity spawnCloud =  new PacketPlayOutSpawnEntity(this.areaCloud);
        PacketPlayOutEntityMetadata metaCloud =  new PacketPlayOutEntityMetadata(areaCloud.getId(), areaCloud.getDataWatcher(), true);
        areaCloud.passengers.clear();
        areaCloud.passengers.add(this.armorStand);
        this.sendPacket(player.player, spawnPacket);
        this.sendPacket(player.player, metaPacket);
        this.sendPacket(player.player, spawnCloud);
        this.sendPacket(player.player, metaCloud);
        this.sendPacket(player.player, new PacketPlayOutMount(areaCloud));
    }

    @Override
    public void hideFrom(final TrackedPlayer player)
    {
        // One packet removes both the stand and the cloud on that client.
        this.sendPacket(player.player, this.destroyPacket);
    }

    @Override
    public void sendColoredEquipment(List playerList, int modelData )
    {
        // The cache is keyed only by model value, so a packet already built keeps the color and
        // enchantment it had when first made.
        PacketPlayOutEntityEquipment equipmentPacket = createModelEquipment( modelData );
        for (int i = 0; i < playerList.size(); ++i) {
            final TrackedPlayer player = (TrackedPlayer)playerList.get(i);
            if( player.canReceivePackets() )
                this.sendPacket(player.player, equipmentPacket);

        }
    }

    @Override
    public void sendEquipmentTo(final TrackedPlayer player, int modelData )
    {
        // Uses the same cache as sendColoredEquipment; a player who cannot receive packets is
        // skipped without notice.
        PacketPlayOutEntityEquipment equipmentPacket = createModelEquipment( modelData );
        if( player.canReceivePackets() )
            this.sendPacket(player.player, equipmentPacket);
    }

    @Override
    public void sendEquipment(List playerList, int modelData)
    {
        // Uses the second cache, whose items carry a fixed potion color instead of the color
        // field.
        PacketPlayOutEntityEquipment equipmentPacket = createPotionEquipment( modelData );
        for (int i = 0; i < playerList.size(); ++i) {
            final TrackedPlayer player = (TrackedPlayer)playerList.get(i);
            if( player.canReceivePackets() )
                this.sendPacket(player.player, equipmentPacket);
        }
    }

    @Override
    public void sendItemStack(final Player target, final List playerList, final ItemStack item )
    {
        // asNMSCopy gives a copy, so removing the display tag (name and lore) leaves the caller's
        // stack unchanged.
        net.minecraft.server.v1_16_R3.ItemStack mItem = CraftItemStack.asNMSCopy(item);
        if( item.getItemMeta() != null )
        {
            mItem.removeTag("display");
        }
        // Not cached, since each call may pass a different item.
        List<Pair<net.minecraft.server.v1_16_R3.EnumItemSlot, net.minecraft.server.v1_16_R3.ItemStack>> list = new ArrayList<>();

        list.add(new Pair<>(itemSlot, mItem));
        PacketPlayOutEntityEquipment equipmentPacket = new PacketPlayOutEntityEquipment(this.armorStand.getId(), list);

        for (int i = 0; i < playerList.size(); ++i) {
            final TrackedPlayer player = (TrackedPlayer)playerList.get(i);
            if( player.canReceivePackets() )
                this.sendPacket(player.player, equipmentPacket);
        }
    }

    private PacketPlayOutEntityEquipment createPotionEquipment( int modelData )
    {
        // On a miss the packet is built once and stored under modelData for later calls.
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment) this.equipmentCache1.get(modelData);
        if( packet == null )
        {
            net.minecraft.server.v1_16_R3.ItemStack item = new net.minecraft.server.v1_16_R3.ItemStack(Items.POTION, 1);
            // Both ints land in the same compound tag, since getOrCreateTag returns the existing
            // tag on the second call.
            item.getOrCreateTag().setInt("CustomModelData", modelData );
            item.getOrCreateTag().setInt("CustomPotionColor", 0xff7e7e);
            List<Pair<net.minecraft.server.v1_16_R3.EnumItemSlot, net.minecraft.server.v1_16_R3.ItemStack>> list = new ArrayList<>();
            list.add(new Pair<>(itemSlot, item));
            packet = new PacketPlayOutEntityEquipment(this.armorStand.getId(), list);
            this.equipmentCache1.put(modelData, packet);
        }
        return packet;
    }

    private PacketPlayOutEntityEquipment createModelEquipment(int modelData )
    {
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment) this.equipmentCache0.get(modelData);
        if( packet == null )
        {
            net.minecraft.server.v1_16_R3.ItemStack item = new net.minecraft.server.v1_16_R3.ItemStack(Items.POTION, 1);
            item.getOrCreateTag().setInt("CustomModelData", modelData );
            // color and enchanted are inherited fields read only when the packet is first built.
            item.getOrCreateTag().setInt("CustomPotionColor", color);
            if( enchanted )
                item.addEnchantment(net.minecraft.server.v1_16_R3.Enchantments.DAMAGE_ALL, 1);

            List<Pair<net.minecraft.server.v1_16_R3.EnumItemSlot, net.minecraft.server.v1_16_R3.ItemStack>> list = new ArrayList<>();
            list.add(new Pair<>(this.itemSlot, item));
            packet = new PacketPlayOutEntityEquipment(this.armorStand.getId(), list);
            this.equipmentCache0.put(modelData, packet);
        }
        return packet;
    }

    @Override
    public void sendMetadata(List playerList)
    {
        // Sends only when forceTeleport is set, or when the list is non-empty and forceRefresh is
        // set. Example: forceRefresh true with an empty list returns here and keeps forceRefresh
        // for the next call.
        if( !forceTeleport && ( playerList.size() == 0 || !forceRefresh) )
            return;

        // The false flag sends only the data watcher entries marked as changed.
        PacketPlayOutEntityMetadata metadataPacket = new PacketPlayOutEntityMetadata(this.armorStand.getId(), this.armorStand.getDataWatcher(), false);

        for (int i = 0; i < playerList.size(); ++i) {
            final TrackedPlayer player = ((TrackedPlayer)playerList.get(i));
            // A player is skipped if either check fails.
            if( !player.canReceivePackets() || (!player.canReceiveMetadata() ) )
                continue;
            this.sendPacket(player.player, metadataPacket);
        }
        // Cleared even when every player was skipped, so those players miss this change until the
        // next refresh.
        this.forceRefresh = false;
    }

    @Override
    public void sendFlags(List playerList)
    {

        // Flag index 0 is the entity's on-fire bit; this does not set forceRefresh, so
        // sendMetadata still applies its own send condition.
        armorStand.setFlag(0, onFire);
        this.sendMetadata( playerList);
    }


    public void sendPacket(final Player player, final Packet packet)
    {
        // A player without a connection is skipped instead of causing an exception.
        PlayerConnection connection = ((CraftPlayer)player).getHandle().playerConnection;
        if (connection != null) {
            connection.sendPacket(packet);
        }
    }

    @Override
    public void sendRawPacket(final Player player, final Object packet)
    {
        // Any object that is not a Packet fails this cast with a ClassCastException.
        this.sendPacket(player, (Packet)packet);
    }


}
