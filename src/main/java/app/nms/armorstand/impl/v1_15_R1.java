/*
 * Builds an invisible armor stand that rides an invisible, zero-radius area effect cloud, and
 * drives both entities by sending packets to each viewer's connection. The constructor sets up
 * both entities and stores their ids and starting coordinates in the fields this class inherits
 * from its base. The position setters then change those coordinate objects, which the base class's
 * teleport method reads. A viewer receives spawn packets, full metadata and a mount packet that
 * seats the stand on the cloud. The equipment shown is a potion item tagged with a model data
 * number, and the built packet is cached per number.
 */
package app.nms.armorstand.impl;

import ia.command.Coords;
import ia.command.Offset;
import ia.command.TrackedPlayer;
import ia.nms.slot.SlotConverter;
import ia.nms.cliententity.EntityPacketsBase;

import java.awt.Color;
import java.util.List;

import net.minecraft.server.v1_15_R1.Enchantments;
import net.minecraft.server.v1_15_R1.EntityAreaEffectCloud;
import net.minecraft.server.v1_15_R1.EntityArmorStand;
import net.minecraft.server.v1_15_R1.EnumItemSlot;
import net.minecraft.server.v1_15_R1.Items;
import net.minecraft.server.v1_15_R1.Packet;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_15_R1.PacketPlayOutMount;
import net.minecraft.server.v1_15_R1.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_15_R1.PlayerConnection;
import net.minecraft.server.v1_15_R1.Vector3f;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

@Deprecated
public class v1_15_R1 extends EntityPacketsBase {

    /**
     * Server-side stand whose id, data watcher and head pose feed the spawn, metadata and
     * equipment packets built here.
     */
    private final EntityArmorStand armorStand;
    /**
     * Vehicle that the stand is mounted on by the spawn sequence; its id is the one the base
     * class's first teleport packet addresses.
     */
    private final EntityAreaEffectCloud cloud;
    /**
     * Built once and removes both the stand and the cloud in one packet, so hiding allocates
     * nothing per call.
     */
    private final PacketPlayOutEntityDestroy entityDestroy;
    /**
     * Resolved once from the Bukkit slot and used by every equipment packet this class builds.
     */
    private final EnumItemSlot itemSlot;

    public v1_15_R1(Location location, EquipmentSlot slot, boolean small, boolean marker) {
        super(location, small);
        armorStand = new EntityArmorStand(((CraftWorld)location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
        // standPos copies the entity's vector so the base class can read and move the coordinates
        // without touching the entity.
        standPos = new Coords(armorStand.getPositionVector().x, armorStand.getPositionVector().y, armorStand.getPositionVector().z);
        standEntityId = armorStand.getId();
        // Gravity off, invisibility and no base plate are set on the stand itself; the caller
        // decides marker.
        armorStand.setNoGravity(true);
        armorStand.setCustomNameVisible(false);
        armorStand.setInvisible(true);
        armorStand.setBasePlate(false);
        armorStand.setMarker(marker);
        armorStand.setHeadRotation(0.0F);
        cloud = new EntityAreaEffectCloud(((CraftWorld)location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
        cloudEntityId = cloud.getId();
        cloudPos = new Coords(cloud.getPositionVector().x, cloud.getPositionVector().y, cloud.getPositionVector().z);
        // The cloud gets zero radius, a fully transparent color and invisibility; the tick,
        // duration and wait-time values are stored exactly as written.
        cloud.ticksLived = 0x80000000;
        cloud.setDuration(-1);
        cloud.setWaitTime(0x80000000);
        cloud.setRadius(0.0F);
        cloud.setColor(new Color(0, 0, 0, 0).getRGB());
        cloud.setInvisible(true);
        entityDestroy = new PacketPlayOutEntityDestroy(new int[]{armorStand.getId(), cloud.getId()});
        // SlotConverter gives the name the server enum expects, and fromName picks the matching
        // constant.
        itemSlot = EnumItemSlot.fromName(SlotConverter.toNmsName(slot));
    }

    @Override
    public int getId() {
        return armorStand.getId();
    }

    @Override
    public Vector getHeadPose() {
        // Copies the pose into a new Bukkit vector, so changing the result does not alter the
        // stand.
        return new Vector(armorStand.headPose.getX(), armorStand.headPose.getY(), armorStand.headPose.getZ());
    }

    @Override
    public void setHeadPose(float x, float y, float z) {
        armorStand.setHeadPose(new Vector3f(x, y, z));
    }

    @Override
    public void setYaw(float yaw) {
        super.setYaw(yaw);
        // The base call stores the yaw for the next teleport and marks it dirty; the stand entity
        // also receives the same value as head rotation and through l.
        armorStand.setHeadRotation(yaw);
        armorStand.l(yaw);
    }

    @Override
    public void moveWithOffset(double x, double y, double z, Offset modelOffset) {
        // Writes the coordinate objects through setVector instead of going through the base
        // setPosition. The cloud lands on the offset point and the stand sits cloud.aS() higher: x
        // = 10 with an offset x of 0.5 puts both at 10.5. Only the stand write also updates
        // location.
        setVector(cloudPos, x + modelOffset.x, y + modelOffset.y, z + modelOffset.z);
        setVector(standPos, x + modelOffset.x, y + modelOffset.y + cloud.aS(), z + modelOffset.z);
    }

    @Override
    public void setPosition(double x, double y, double z) {
        // Same placement without an offset: for (1, 64, 1) the cloud is at (1, 64, 1) and the
        // stand at (1, 64 + cloud.aS(), 1).
        setVector(cloudPos, x, y, z);
        setVector(standPos, x, y + cloud.aS(), z);
    }

    @Override
    public void sendSpawnPackets(List trackedPlayers) {
        // Packets are built once per call and shared across viewers; the true flag puts every data
        // watcher value in the metadata, not only the changed ones.
        PacketPlayOutSpawnEntity entitySpawn = new PacketPlayOutSpawnEntity(armorStand);
        PacketPlayOutEntityMetadata entityMeta = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), true);
        PacketPlayOutSpawnEntity cloudSpawn = new PacketPlayOutSpawnEntity(cloud);
        PacketPlayOutEntityMetadata cloudMeta = new PacketPlayOutEntityMetadata(cloud.getId(), cloud.getDataWatcher(), true);
        // Resetting the passenger list makes the mount packet name the stand as the cloud's only
        // passenger.
        cloud.passengers.clear();
        cloud.passengers.add(armorStand);
        TrackedPlayer trackedPlayer;
        for(int index = 0; index < trackedPlayers.size(); index++) {
            trackedPlayer = (TrackedPlayer) trackedPlayers.get(index);
            // Viewers that cannot receive packets get nothing. The mount comes last because it
            // refers to both entity ids, which the client has only after the two spawns.
            if(trackedPlayer.canReceivePackets()) {
                sendNmsPacket(trackedPlayer.player, entitySpawn);
                sendNmsPacket(trackedPlayer.player, entityMeta);
                sendNmsPacket(trackedPlayer.player, cloudSpawn);
                sendNmsPacket(trackedPlayer.player, cloudMeta);
                sendNmsPacket(trackedPlayer.player, new PacketPlayOutMount(cloud));
            }
        }
    }

    @Override
    public void showTo(TrackedPlayer trackedPlayer) {
        PacketPlayOutSpawnEntity entitySpawn = new PacketPlayOutSpawnEntity(armorStand);
        PacketPlayOutEntityMetadata entityMeta = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), true);
        PacketPlayOutSpawnEntity cloudSpawn = new PacketPlayOutSpawnEntity(cloud);
        PacketPlayOutEntityMetadata cloudMeta = new PacketPlayOutEntityMetadata(cloud.getId(), cloud.getDataWatcher(), true);
        cloud.passengers.clear();
        cloud.passengers.add(armorStand);
        // Same sequence as sendSpawnPackets for one viewer, but without the canReceivePackets
        // check.
        sendNmsPacket(trackedPlayer.player, entitySpawn);
        sendNmsPacket(trackedPlayer.player, entityMeta);
        sendNmsPacket(trackedPlayer.player, cloudSpawn);
        sendNmsPacket(trackedPlayer.player, cloudMeta);
        sendNmsPacket(trackedPlayer.player, new PacketPlayOutMount(cloud));
    }

    @Override
    public void hideFrom(TrackedPlayer trackedPlayer) {
        // Removes both entities with the prebuilt packet; showTo can spawn them again under the
        // same ids.
        sendNmsPacket(trackedPlayer.player, entityDestroy);
    }

    @Override
    public void sendColoredEquipment(List trackedPlayers, int itemId) {
        // One cached packet is shared by all viewers; getColoredEquipment puts the current color
        // and enchantment into it.
        PacketPlayOutEntityEquipment equipmentPacket = getColoredEquipment(itemId);
        TrackedPlayer trackedPlayer;
        for(int index = 0; index < trackedPlayers.size(); index++) {
            trackedPlayer = (TrackedPlayer) trackedPlayers.get(index);
            if(trackedPlayer.canReceivePackets()) sendNmsPacket(trackedPlayer.player, equipmentPacket);
        }
    }

    @Override
    public void sendEquipmentTo(TrackedPlayer trackedPlayer, int itemId) {
        // Single-viewer form of the colored variant, not of sendEquipment's fixed-color potion.
        PacketPlayOutEntityEquipment equipmentPacket = getColoredEquipment(itemId);
        if(trackedPlayer.canReceivePackets()) sendNmsPacket(trackedPlayer.player, equipmentPacket);
    }

    @Override
    public void sendEquipment(List trackedPlayers, int itemId) {
        PacketPlayOutEntityEquipment equipmentPacket = getPotionEquipment(itemId);
        TrackedPlayer trackedPlayer;
        for(int index = 0; index < trackedPlayers.size(); index++) {
            trackedPlayer = (TrackedPlayer) trackedPlayers.get(index);
            if(trackedPlayer.canReceivePackets()) sendNmsPacket(trackedPlayer.player, equipmentPacket);
        }
    }

    @Override
    public void sendItemStack(Player player, List trackedPlayers, ItemStack itemStack) {
        // Converts the Bukkit stack into a server stack. When it has meta, the display tag is
        // removed before the packet is built.
        net.minecraft.server.v1_15_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemStack);
        if(itemStack.getItemMeta() != null) nmsStack.removeTag("display");
        PacketPlayOutEntityEquipment equipmentPacket = new PacketPlayOutEntityEquipment(armorStand.getId(), itemSlot, nmsStack);
        TrackedPlayer trackedPlayer;
        for(int index = 0; index < trackedPlayers.size(); index++) {
            trackedPlayer = (TrackedPlayer) trackedPlayers.get(index);
            if(trackedPlayer.canReceivePackets()) sendNmsPacket(trackedPlayer.player, equipmentPacket);
        }
    }

    /**
     * Looks up equipmentCache1 by model data number. On a miss it builds one potion with that
     * CustomModelData and the fixed CustomPotionColor, wraps it in an equipment packet for the
     * stand, and stores it until clearCaches.
     */
    private PacketPlayOutEntityEquipment getPotionEquipment(int itemId) {
        PacketPlayOutEntityEquipment equipmentPacket = (PacketPlayOutEntityEquipment) equipmentCache1.get(itemId);
        if(equipmentPacket == null) {
            net.minecraft.server.v1_15_R1.ItemStack stack = new net.minecraft.server.v1_15_R1.ItemStack(Items.POTION, 1);
            stack.getOrCreateTag().setInt("CustomModelData", itemId);
            stack.getOrCreateTag().setInt("CustomPotionColor", 0xFF7E7E);
            equipmentPacket = new PacketPlayOutEntityEquipment(armorStand.getId(), itemSlot, stack);
            equipmentCache1.put(itemId, equipmentPacket);
        }
        return equipmentPacket;
    }

    /**
     * Same caching in equipmentCache0, but the potion takes the current color and, when enchanted
     * is set, DAMAGE_ALL at level 1. A cached packet keeps the values it was built with, so a
     * change of color or enchanted must clear the caches, as the base class setters do.
     */
    private PacketPlayOutEntityEquipment getColoredEquipment(int itemId) {
        PacketPlayOutEntityEquipment equipmentPacket = (PacketPlayOutEntityEquipment) equipmentCache0.get(itemId);
        if(equipmentPacket == null) {
            net.minecraft.server.v1_15_R1.ItemStack stack = new net.minecraft.server.v1_15_R1.ItemStack(Items.POTION, 1);
            stack.getOrCreateTag().setInt("CustomModelData", itemId);
            stack.getOrCreateTag().setInt("CustomPotionColor", color);
            if(enchanted) {
                stack.addEnchantment(Enchantments.DAMAGE_ALL, 1);
            }
            equipmentPacket = new PacketPlayOutEntityEquipment(armorStand.getId(), itemSlot, stack);
            equipmentCache0.put(itemId, equipmentPacket);
        }
        return equipmentPacket;
    }

    @Override
    public void sendMetadata(List trackedPlayers) {
        // An empty viewer list returns before any packet is built; the false flag limits the
        // packet to data watcher values marked as changed.
        if(trackedPlayers.size() == 0) return;
        PacketPlayOutEntityMetadata metaPacket = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false);
        TrackedPlayer trackedPlayer;
        for(int index = 0; index < trackedPlayers.size(); index++) {
            trackedPlayer = (TrackedPlayer) trackedPlayers.get(index);
            // A viewer must pass both checks to receive the packet.
            if(trackedPlayer.canReceivePackets()) if(trackedPlayer.canReceiveMetadata()) sendNmsPacket(trackedPlayer.player, metaPacket);
        }
    }

    @Override
    public void sendFlags(List trackedPlayers) {
        // The onFire field goes into shared flag 0 of the stand's data watcher, and sendMetadata
        // then pushes it out.
        armorStand.setFlag(0, onFire);
        sendMetadata(trackedPlayers);
    }

    public void sendNmsPacket(org.bukkit.entity.Player player, Packet packet) {
        // A player without a connection is skipped instead of causing an exception.
        PlayerConnection playerConnection = ((CraftPlayer)player).getHandle().playerConnection;
        if(playerConnection != null) playerConnection.sendPacket(packet);
    }

    @Override
    public void sendRawPacket(Player player, Object packetObj) {
        // Callers must pass a server Packet of this version; any other object fails the cast with
        // ClassCastException.
        sendNmsPacket(player, (Packet)packetObj);
    }
}
