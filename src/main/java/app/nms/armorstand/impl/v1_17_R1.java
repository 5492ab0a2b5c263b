/*
 * Drives a packet-only display made of an invisible armor stand mounted on an invisible area
 * effect cloud, built for one world location and one equipment slot. Spawn, equipment, metadata,
 * teleport and destroy packets go to lists of TrackedPlayer, skipping players whose checks refuse
 * packets. Movement, metadata and flag updates take one of two routes per player: hand-serialized
 * bytes when Config.directPackets allows it for that client, otherwise ProtocolLib containers kept
 * in fields and shared across players and calls. The flags forceRefresh, teleportDirty and
 * forceTeleport decide when metadata and teleports are sent at all, and the sends clear the first
 * two.
 */
package app.nms.armorstand.impl;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;

import dev.lone.itemsadder.Main;

import ia.command.Config;
import ia.command.CustomEntityManager;
import ia.command.TrackedPlayer;
import ia.command.Coords;
import ia.nms.cliententity.EntityPacketsBase;
import ia.nms.reflect.ReflectUtil;
import ia.nms.packet.PacketSender;
import ia.nms.slot.SlotConverter;

import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.SharedConstants;
import net.minecraft.core.Vector3f;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutMount;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.server.level.WorldServer;
import net.minecraft.server.network.ServerPlayerConnection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityAreaEffectCloud;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class v1_17_R1
extends EntityPacketsBase {
    /**
     * NMS armor stand whose id, data watcher and rotation fill the spawn, metadata and equipment
     * packets for the visible part.
     */
    private final EntityArmorStand armorStand;
    /**
     * Cloud that carries the armor stand as its passenger; its id is the target of every bound
     * teleport.
     */
    private final EntityAreaEffectCloud areaEffectCloud;
    /**
     * Built once for both entity ids, so a single packet in hideFrom removes the stand and the
     * cloud together.
     */
    private final PacketPlayOutEntityDestroy destroyPacket;
    /**
     * Single-entry list holding only the pose entry, so pose metadata updates never resend the
     * stand's other watcher values.
     */
    private final ImmutableList slotItems;
    private final ImmutableList flagItems;
    /**
     * The pose entry from the stand's own data watcher map, not a copy, so writing it also changes
     * what later full spawn metadata contains.
     */
    private final DataWatcher.Item slotWatcherItem;
    /**
     * Entry 0 of the stand's watcher, a byte whose bit 0 sendFlags sets or clears.
     */
    private final DataWatcher.Item flagWatcherItem;
    private final EnumItemSlot equipmentSlot;

    /**
     * The stand is left invisible, gravity-free and at zero rotation, and marker only when asked,
     * before any packet is built from it.
     */
    public v1_17_R1(Location location, EquipmentSlot equipmentSlot, boolean small, boolean marker) {
        super(location, small);
        WorldServer worldServer = ((CraftWorld)location.getWorld()).getHandle();
        this.armorStand = new EntityArmorStand(worldServer, location.getX(), location.getY(), location.getZ());
        this.standPos = new Coords(this.armorStand.getPositionVector().b, this.armorStand.getPositionVector().c, this.armorStand.getPositionVector().d);
        this.standEntityId = this.armorStand.getId();
        this.armorStand.setNoGravity(true);
        this.armorStand.setCustomNameVisible(false);
        this.armorStand.setInvisible(true);
        this.armorStand.setBasePlate(true);
        this.armorStand.setMarker(marker);
        this.armorStand.setYRot(0.0f);
        this.armorStand.setXRot(0.0f);
        this.areaEffectCloud = new EntityAreaEffectCloud(worldServer, location.getX(), location.getY(), location.getZ());
        this.cloudEntityId = this.areaEffectCloud.getId();
        this.cloudPos = new Coords(this.areaEffectCloud.getPositionVector().b, this.areaEffectCloud.getPositionVector().c, this.areaEffectCloud.getPositionVector().d);
        // The cloud's timing, radius and fully transparent color are set here, before any spawn
        // metadata is built from its data watcher.
        this.areaEffectCloud.R = Integer.MIN_VALUE;
        this.areaEffectCloud.setDuration(-1);
        this.areaEffectCloud.setWaitTime(Integer.MIN_VALUE);
        this.areaEffectCloud.setRadius(0.0f);
        this.areaEffectCloud.setColor(new Color(0, 0, 0, 0).getRGB());
        this.areaEffectCloud.setInvisible(true);
        this.cloudDataWatcher = this.areaEffectCloud.bl();
        // Bound positions belong to the cloud and reload positions to the stand; the four pairs
        // start at the spawn positions and later feed the teleports.
        this.boundLocation = this.cloudPos.copy();
        this.reloadLocation = this.standPos.copy();
        this.boundTarget = this.cloudPos.copy();
        this.reloadTarget = this.standPos.copy();
        this.destroyPacket = new PacketPlayOutEntityDestroy(new int[]{this.armorStand.getId(), this.areaEffectCloud.getId()});
        this.equipmentSlot = EnumItemSlot.fromName(SlotConverter.toNmsName(equipmentSlot));
        // Reads the stand's DataWatcher entry map by reflection so single entries can be changed
        // and sent without rebuilding the watcher.
        Int2ObjectMap map = (Int2ObjectMap)ReflectUtil.getFieldValue(ReflectUtil.findField(DataWatcher.class, Int2ObjectMap.class), this.armorStand.getDataWatcher());
        // The slot is tested against EnumItemSlot.a to pick which stand accessor's index names the
        // entry; setHeadPose later treats that entry as a Vector3f.
        this.slotWatcherItem = (DataWatcher.Item)map.get(this.equipmentSlot == EnumItemSlot.a ? EntityArmorStand.bK.a() : EntityArmorStand.bH.a());
        this.flagWatcherItem = (DataWatcher.Item)map.get(0);
        this.slotItems = ImmutableList.of(this.slotWatcherItem);
        this.flagItems = ImmutableList.of(this.flagWatcherItem);
    }

    @Override
    public int getId() {
        return this.armorStand.getId();
    }

    @Override
    public Vector getHeadPose() {
        // Returns a new Bukkit Vector on each call, built from the stand's cg field, so the caller
        // may change it freely.
        return new Vector(this.armorStand.cg.getX(), this.armorStand.cg.getY(), this.armorStand.cg.getZ());
    }

    @Override
    public void setHeadPose(float x, float y, float z) {
        // When the new pose equals the stored one, nothing changes and forceRefresh stays as it
        // was, so no pose metadata is queued.
        Vector3f old = (Vector3f)this.slotWatcherItem.b();
        if (old.getX() == x && old.getY() == y && old.getZ() == z) {
            return;
        }
        this.slotWatcherItem.a(new Vector3f(x, y, z));
        this.forceRefresh = true;
    }

    @Override
    public void setYaw(float yaw) {
        // The base class stores the yaw first; the stand's aZ field and Y rotation then get the
        // same value.
        super.setYaw(yaw);
        this.armorStand.aZ = yaw;
        this.armorStand.setYRot(yaw);
    }

    private PacketPlayOutSpawnEntity createSpawnPacket(Entity entity, Coords coords) {
        // Uses the given Coords rather than the entity's own position, with data 0 and the
        // entity's current motion.
        return new PacketPlayOutSpawnEntity(entity.getId(), entity.getUniqueID(), coords.x, coords.y, coords.z, entity.getXRot(), entity.getYRot(), entity.getEntityType(), 0, entity.getMot());
    }

    @Override
    public void sendSpawnPackets(List playerList) {
        PacketPlayOutSpawnEntity standSpawn = this.createSpawnPacket(this.armorStand, this.standPos);
        PacketPlayOutEntityMetadata standMeta = new PacketPlayOutEntityMetadata(this.armorStand.getId(), this.armorStand.getDataWatcher(), true);
        PacketPlayOutSpawnEntity cloudSpawn = this.createSpawnPacket(this.areaEffectCloud, this.cloudPos);
        PacketPlayOutEntityMetadata cloudMeta = new PacketPlayOutEntityMetadata(this.areaEffectCloud.getId(), this.areaEffectCloud.getDataWatcher(), true);
        // The cloud's at field is set to the stand before the mount packet is built from the
        // cloud, so the packet lists the stand.
        this.areaEffectCloud.at = ImmutableList.of(this.armorStand);
        PacketPlayOutMount mountPacket = new PacketPlayOutMount(this.areaEffectCloud);
        for (int i = 0; i < playerList.size(); ++i) {
            TrackedPlayer tracked = (TrackedPlayer)playerList.get(i);
            if (!tracked.canReceivePackets()) continue;
            this.sendPacket(tracked.player, standSpawn);
            this.sendPacket(tracked.player, standMeta);
            this.sendPacket(tracked.player, cloudSpawn);
            this.sendPacket(tracked.player, cloudMeta);
            this.sendPacket(tracked.player, mountPacket);
        }
    }

    @Override
    public void showTo(TrackedPlayer tracked) {
        PacketPlayOutSpawnEntity standSpawn = this.createSpawnPacket(this.armorStand, this.standPos);
        PacketPlayOutEntityMetadata standMeta = new PacketPlayOutEntityMetadata(this.armorStand.getId(), this.armorStand.getDataWatcher(), true);
        PacketPlayOutSpawnEntity cloudSpawn = this.createSpawnPacket(this.areaEffectCloud, this.cloudPos);
        PacketPlayOutEntityMetadata cloudMeta = new PacketPlayOutEntityMetadata(this.areaEffectCloud.getId(), this.areaEffectCloud.getDataWatcher(), true);
        this.sendPacket(tracked.player, standSpawn);
        this.sendPacket(tracked.player, standMeta);
        this.sendPacket(tracked.player, cloudSpawn);
        this.sendPacket(tracked.player, cloudMeta);
        this.areaEffectCloud.at = ImmutableList.of(this.armorStand);
        this.sendPacket(tracked.player, new PacketPlayOutMount(this.areaEffectCloud));
    }

    @Override
    public void hideFrom(TrackedPlayer tracked) {
        this.sendPacket(tracked.player, this.destroyPacket);
    }

    @Override
    public void sendColoredEquipment(List playerList, int id) {
        PacketPlayOutEntityEquipment packet = this.getVisibleEquipment(id);
        for (int i = 0; i < playerList.size(); ++i) {
            TrackedPlayer tracked = (TrackedPlayer)playerList.get(i);
            if (!tracked.canReceivePackets()) continue;
            this.sendPacket(tracked.player, packet);
        }
    }

    @Override
    public void sendEquipmentTo(TrackedPlayer tracked, int id) {
        PacketPlayOutEntityEquipment packet = this.getVisibleEquipment(id);
        if (tracked.canReceivePackets()) {
            this.sendPacket(tracked.player, packet);
        }
    }

    @Override
    public void sendEquipment(List playerList, int id) {
        PacketPlayOutEntityEquipment packet = this.getHiddenEquipment(id);
        for (int i = 0; i < playerList.size(); ++i) {
            TrackedPlayer tracked = (TrackedPlayer)playerList.get(i);
            if (!tracked.canReceivePackets()) continue;
            this.sendPacket(tracked.player, packet);
        }
    }

    @Override
    public void sendItemStack(Player owner, List playerList, ItemStack stack) {
        net.minecraft.world.item.ItemStack nmsStack = CraftItemStack.asNMSCopy(stack);
        NBTTagCompound nbt = nmsStack.getTag();
        Player skipped = null;
        if (nbt != null) {
            // getCompound returns a new empty compound when display is missing, so the two
            // removals then have no effect on nbt.
            NBTTagCompound display = nbt.getCompound("display");
            display.remove("Lore");
            display.remove("Name");
            nbt.remove("AttributeModifiers");
            nbt.remove("PublicBukkitValues");
            nbt.remove("itemsadder");
            // The skull is not sent to the owner when its Id equals the owner's UUID.
            if (owner != null && nmsStack.a(Items.rt)) {
                NBTTagCompound skullOwner = nmsStack.b("SkullOwner");
                if (skullOwner != null && skullOwner.b("Id") && owner.getUniqueId().equals(skullOwner.a("Id"))) {
                    skipped = owner;
                }
            }
        }
        // One packet carrying only this display's slot is built and then shared by every receiver.
        ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> itemStacks = new ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>>();
        itemStacks.add(new Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>(this.equipmentSlot, nmsStack));
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(this.armorStand.getId(), itemStacks);
        for (int i = 0; i < playerList.size(); ++i) {
            TrackedPlayer tracked = (TrackedPlayer)playerList.get(i);
            if (!tracked.canReceivePackets() || tracked.player == skipped) continue;
            this.sendPacket(tracked.player, packet);
        }
    }

    /**
     * With small set and a playerSkin present, the item is a skull made from that skin. Otherwise
     * it is a fixed item tagged with CustomPotionColor: a fixed constant when hidden, this.color
     * when visible, with an enchantment added when enchanted is set.
     */
    private net.minecraft.world.item.ItemStack createEquipmentItemStack(int id, boolean hidden) {
        net.minecraft.world.item.ItemStack itemStack;
        if (this.small && this.playerSkin != null) {
            itemStack = CraftItemStack.asNMSCopy(EntityPacketsBase.createSkull(this.playerSkin));
        } else {
            itemStack = new net.minecraft.world.item.ItemStack(Items.pF, 1);
            itemStack.getOrCreateTag().setInt("CustomModelData", id);
            if (hidden) {
                itemStack.getOrCreateTag().setInt("CustomPotionColor", 16744062);
            } else {
                itemStack.getOrCreateTag().setInt("CustomPotionColor", this.color);
            }
            if (this.enchanted) {
                itemStack.addEnchantment(Enchantments.m, 1);
            }
        }
        // Written after both branches so the skull also carries CustomModelData; in the other
        // branch this rewrites the same value.
        itemStack.getOrCreateTag().setInt("CustomModelData", id);
        return itemStack;
    }

    private PacketPlayOutEntityEquipment getHiddenEquipment(int id) {
        // Looks up id in equipmentCache1 and builds the packet only on a miss. An existing entry
        // is returned as is, so later changes to color, enchanted or playerSkin do not reach ids
        // already cached here.
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment)this.equipmentCache1.get(id);
        if (packet == null) {
            net.minecraft.world.item.ItemStack itemStack = this.createEquipmentItemStack(id, true);
            ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> itemStacks = new ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>>();
            itemStacks.add(new Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>(this.equipmentSlot, itemStack));
            packet = new PacketPlayOutEntityEquipment(this.armorStand.getId(), itemStacks);
            this.equipmentCache1.put(id, packet);
        }
        return packet;
    }

    private PacketPlayOutEntityEquipment getVisibleEquipment(int id) {
        // Same caching as getHiddenEquipment but through equipmentCache0 with the current color. A
        // cached packet keeps the color it had when built.
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment)this.equipmentCache0.get(id);
        if (packet == null) {
            net.minecraft.world.item.ItemStack itemStack = this.createEquipmentItemStack(id, false);
            ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> itemStacks = new ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>>();
            itemStacks.add(new Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>(this.equipmentSlot, itemStack));
            packet = new PacketPlayOutEntityEquipment(this.armorStand.getId(), itemStacks);
            this.equipmentCache0.put(id, packet);
        }
        return packet;
    }

    @Override
    public void sendMetadata(List playerList) {
        // Sends only when forceTeleport is set, or when at least one player is listed and
        // forceRefresh is true. Example: forceTeleport false, three players, forceRefresh false
        // returns at once; with forceTeleport true it sends even to an empty list and still clears
        // forceRefresh.
        if (!this.forceTeleport && (playerList.size() == 0 || !this.forceRefresh)) {
            return;
        }
        this.sendMetadata(playerList, this.slotItems);
        this.forceRefresh = false;
    }

    @Override
    public void sendTeleport(boolean lookOnly, LivingEntity livingEntity, List playerList) {
        // Same gate as sendMetadata, but keyed on teleportDirty; lookOnly hands the work to
        // sendLookUpdate.
        if (!this.forceTeleport && (playerList.size() == 0 || !this.teleportDirty)) {
            return;
        }
        if (lookOnly) {
            this.sendLookUpdate(livingEntity, playerList);
            return;
        }
        boolean sharedPacketsFilled = false;
        byte newYawByte = yawToByte(this.location.getYaw());
        // The stand's reload teleport goes out only on ticks that are multiples of 100 or when the
        // yaw byte changed since the last call; the cloud's bound teleport goes out every time.
        boolean send = CustomEntityManager.tickCounter % 100 == 0 || this.yawByte != newYawByte;
        for (int j = 0; j < playerList.size(); ++j) {
            TrackedPlayer tracked = (TrackedPlayer)playerList.get(j);
            if (!tracked.canReceivePackets() || !tracked.canReceiveMovement()) continue;
            // Players get hand-written packets when directPackets is on and either
            // protocolTranslation is off or the client uses the server's protocol. Everyone
            // else gets the shared ProtocolLib packets.
            if (Config.directPackets && (!Main.protocolTranslation || !tracked.differsFromProtocol(SharedConstants.c()))) {
                this.sendTeleportPackets(newYawByte, send, tracked.player, this.cloudPos, this.standPos);
                continue;
            }
            // The shared ProtocolLib packets are filled only once per call
            if (!sharedPacketsFilled) {
                sharedPacketsFilled = true;
                // The container and its entity id are set once and kept in the field; only
                // positions and angles are rewritten on later calls.
                if (this.boundPacket == null) {
                    this.boundPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                    this.boundPacket.getModifier().write(0, this.cloudEntityId);
                }
                this.boundPacket.getModifier().write(1, this.cloudPos.x);
                this.boundPacket.getModifier().write(2, this.cloudPos.y);
                this.boundPacket.getModifier().write(3, this.cloudPos.z);
                // The cloud is always sent with both angle bytes 0 and a false last flag; the
                // stand's yaw rides only on its own packet.
                this.boundPacket.getModifier().write(4, (byte)0);
                this.boundPacket.getModifier().write(5, (byte)0);
                this.boundPacket.getModifier().write(6, false);
                if (send) {
                    // reloadPacket is created and filled only when send is true, which matches the
                    // only condition under which it is sent below.
                    if (this.reloadPacket == null) {
                        this.reloadPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                        this.reloadPacket.getModifier().write(0, this.standEntityId);
                    }
                    this.reloadPacket.getModifier().write(1, this.standPos.x);
                    this.reloadPacket.getModifier().write(2, this.standPos.y);
                    this.reloadPacket.getModifier().write(3, this.standPos.z);
                    this.reloadPacket.getModifier().write(4, newYawByte);
                    this.reloadPacket.getModifier().write(5, (byte)0);
                    this.reloadPacket.getModifier().write(6, false);
                }
            }
            this.sendPacket(tracked.player, this.boundPacket);
            if (!send) continue;
            this.sendPacket(tracked.player, this.reloadPacket);
        }
        // Stored even when no player received a packet, so the next call compares against this
        // yaw.
        this.yawByte = newYawByte;
        this.teleportDirty = false;
    }

    /**
     * Calls updateSmoothing first, then teleports with the Location pairs to the player who equals
     * livingEntity and with the Target pairs to everyone else. Here the stand is resent only on
     * every 100th tick, with no check for a yaw change, and yawByte is not updated.
     */
    public void sendLookUpdate(LivingEntity livingEntity, List playerList) {
        this.updateSmoothing();
        boolean sharedPacketsFilled = false;
        boolean send = CustomEntityManager.tickCounter % 100 == 0;
        byte newYawByte = yawToByte(this.location.getYaw());
        for (int j = 0; j < playerList.size(); ++j) {
            TrackedPlayer tracked = (TrackedPlayer)playerList.get(j);
            if (!tracked.canReceivePackets() || !tracked.canReceiveMovement()) continue;
            boolean isLooking = tracked.player == livingEntity;
            if (Config.directPackets && (!Main.protocolTranslation || !tracked.differsFromProtocol(SharedConstants.c()))) {
                if (isLooking) {
                    this.sendTeleportPackets(newYawByte, send, tracked.player, this.boundLocation, this.reloadLocation);
                    continue;
                }
                this.sendTeleportPackets(newYawByte, send, tracked.player, this.boundTarget, this.reloadTarget);
                continue;
            }
            // Created on demand here too, since this path can run before sendTeleport ever built
            // the containers.
            if (this.boundPacket == null) {
                this.boundPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                this.boundPacket.getModifier().write(0, this.cloudEntityId);
            }
            if (send && this.reloadPacket == null) {
                this.reloadPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                this.reloadPacket.getModifier().write(0, this.standEntityId);
            }
            // The shared containers hold one position at a time. Serving the looking player
            // overwrites them with the Location values and clears sharedPacketsFilled, so the next
            // other player rewrites the Target values. Example: for players A, B looking, C, the
            // containers are filled for A, refilled for B, then refilled for C.
            if (isLooking) {
                this.writeTeleportPositions(this.boundLocation, this.reloadLocation);
                sharedPacketsFilled = false;
            } else if (!sharedPacketsFilled) {
                sharedPacketsFilled = true;
                this.writeTeleportPositions(this.boundTarget, this.reloadTarget);
            }
            this.sendPacket(tracked.player, this.boundPacket);
            if (!send) continue;
            this.sendPacket(tracked.player, this.reloadPacket);
        }
        // Cleared here as well, because sendTeleport returns right after handing off a lookOnly
        // call.
        this.teleportDirty = false;
    }

    private void writeTeleportPositions(Coords cloud, Coords stand) {
        // Recomputes the same tick test as sendLookUpdate within the same tick, so the stand
        // fields are written only when sendLookUpdate has ensured reloadPacket exists.
        boolean send = CustomEntityManager.tickCounter % 100 == 0;
        this.boundPacket.getModifier().write(1, cloud.x);
        this.boundPacket.getModifier().write(2, cloud.y);
        this.boundPacket.getModifier().write(3, cloud.z);
        if (send) {
            this.reloadPacket.getModifier().write(1, stand.x);
            this.reloadPacket.getModifier().write(2, stand.y);
            this.reloadPacket.getModifier().write(3, stand.z);
            // The stand's yaw is recomputed from the current location, while the cloud's angle
            // fields keep whatever was last written to them.
            this.reloadPacket.getModifier().write(4, yawToByte(this.location.getYaw()));
        }
    }

    private void sendTeleportPackets(byte newYawByte, boolean send, Player player, Coords cloudPos, Coords standPos) {
        // Entity teleport packet (id 97) written by hand
        PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
        // writeByte suffices for the id because 97 is below 128, where a VarInt is a single byte
        // of the same value.
        serializer.writeByte(97);
        serializer.d(this.cloudEntityId);
        serializer.writeDouble(cloudPos.x);
        serializer.writeDouble(cloudPos.y);
        serializer.writeDouble(cloudPos.z);
        // After the id and three doubles come two angle bytes and a boolean: the cloud gets 0, 0
        // and false, the stand gets newYawByte, 0 and false.
        serializer.writeByte(0);
        serializer.writeByte(0);
        serializer.writeBoolean(false);
        PacketSender.sendRaw(player, serializer);
        // Each player gets a fresh buffer for each packet, so nothing here is shared between
        // receivers.
        if (send) {
            PacketDataSerializer serializer2 = new PacketDataSerializer(Unpooled.buffer(30));
            serializer2.writeByte(97);
            serializer2.d(this.standEntityId);
            serializer2.writeDouble(standPos.x);
            serializer2.writeDouble(standPos.y);
            serializer2.writeDouble(standPos.z);
            serializer2.writeByte(newYawByte);
            serializer2.writeByte(0);
            serializer2.writeBoolean(false);
            PacketSender.sendRaw(player, serializer2);
        }
    }

    @Override
    public void sendFlags(List playerList) {
        // Returns on an empty list without touching the flag byte, so a change in onFire is
        // applied only when someone can receive it.
        if (playerList.size() == 0) {
            return;
        }
        if (this.onFire) {
            // Sets bit 0 and keeps the other bits: 4 becomes 5. The -2 mask below clears only bit
            // 0: 5 becomes 4.
            this.flagWatcherItem.a((byte)((byte)this.flagWatcherItem.b() | 1));
        } else {
            this.flagWatcherItem.a((byte)((byte)this.flagWatcherItem.b() & -2));
        }
        this.sendMetadata(playerList, this.flagItems);
    }

    private void sendMetadata(List<TrackedPlayer> playerList, ImmutableList<DataWatcher.Item<?>> datawatcherItems) {
        // Only the entries in datawatcherItems are sent, so pose and flag updates stay separate.
        boolean sharedPacketsFilled = false;
        for (int j = 0; j < playerList.size(); ++j) {
            TrackedPlayer tracked = playerList.get(j);
            if (!tracked.canReceivePackets() || !tracked.canReceiveMetadata()) continue;
            if (Config.directPackets && (!Main.protocolTranslation || !tracked.differsFromProtocol(SharedConstants.c()))) {
                // Entity metadata packet (id 77) written by hand
                PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
                // The id and entity id are written with d here, while the teleport path writes its
                // id with writeByte.
                serializer.d(77);
                serializer.d(this.standEntityId);
                DataWatcher.a(datawatcherItems, serializer);
                PacketSender.sendRaw(tracked.player, serializer);
                continue;
            }
            // potionPacket is created once for the stand and reused; its entry list is written at
            // most once per call, on the first player served through this route.
            if (this.potionPacket == null) {
                this.potionPacket = new PacketContainer(PacketType.Play.Server.ENTITY_METADATA);
                this.potionPacket.getModifier().write(0, this.standEntityId);
            }
            if (!sharedPacketsFilled) {
                sharedPacketsFilled = true;
                this.potionPacket.getModifier().write(1, datawatcherItems);
            }
            this.sendPacket(tracked.player, this.potionPacket);
        }
    }

    public void sendPacket(Player player, Packet packet) {
        // Reads the connection from the server player's b field and sends nothing when it is null.
        ServerPlayerConnection connection = ((CraftPlayer)player).getHandle().b;
        if (connection != null) {
            connection.sendPacket(packet);
        }
    }

    @Override
    public void sendRawPacket(Player player, Object packet) {
        // Casts straight to an NMS Packet, so any other object throws ClassCastException.
        this.sendPacket(player, (Packet)packet);
    }
}
