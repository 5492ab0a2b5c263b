/*
 * Shows an item to tracked players on one armor stand that rides an area effect cloud. All of it
 * is done through packets built from two server entities that this class creates. The constructor
 * sets up both entities and records their ids and coordinates in inherited fields. It also uses
 * reflection to take the armor stand's pose and flags data watcher items, so later setters can
 * change them directly. Spawn, mount, equipment, pose metadata, flags and teleports then go out
 * per viewer list, gated by the inherited forceRefresh, teleportDirty and forceTeleport flags.
 * Each send picks either raw buffers through PacketSender or reusable ProtocolLib containers,
 * based on Config.directPackets and the viewer's protocol when translation is on.
 */
package app.nms.armorstand.impl;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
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
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Fills and reads inherited EntityPacketsBase state: positions, entity ids, dirty flags, equipment
 * caches and the shared teleport and metadata containers.
 */
public class v1_19_R2 extends EntityPacketsBase
{
    /**
     * Used as a data source for packets; its id is the target of every equipment, metadata and
     * destroy packet for the stand.
     */
    private final EntityArmorStand armorStand;
    /**
     * The stand rides this cloud (see the mount packet), so teleporting the cloud alone also moves
     * the stand on the client.
     */
    private final EntityAreaEffectCloud effectCloud;
    /**
     * Built once in the constructor with both ids and reused for every hideFrom call.
     */
    private final PacketPlayOutEntityDestroy destroyPacket;
    /**
     * One-element lists passed to sendMetadata(list, list), so each send serializes only the pose
     * entry or only the flags entry.
     */
    private final List poseItems;
    private final List flagItems;
    /**
     * Written by setHeadPose and copied into the entity at spawn time; which pose field it maps to
     * depends on equipSlot.
     */
    private final DataWatcher.Item<Vector3f> poseItem;
    /**
     * The sendFlags method toggles bit 0x1 of this byte in place before sending it.
     */
    private final DataWatcher.Item<Byte> flagsItem;
    /**
     * Resolved from the Bukkit slot by name; it selects the pose entry and is the slot in every
     * equipment packet built here.
     */
    private final EnumItemSlot equipSlot;
    
    public v1_19_R2(final Location location, final EquipmentSlot equipmentSlot, final boolean small, final boolean marker) {
        super(location, small);
        // The location's world must be a CraftWorld for this cast, and it must not be null.
        final WorldServer worldServer = ((CraftWorld)location.getWorld()).getHandle();
        this.armorStand = new EntityArmorStand(worldServer, location.getX(), location.getY(), location.getZ());
        // The position is read back from the new entity's dd() fields rather than taken from the
        // location values.
        this.standPos = new Coords(this.armorStand.dd().c, this.armorStand.dd().d, this.armorStand.dd().e);
        this.standEntityId = this.armorStand.ah();
        this.armorStand.e(true);
        this.armorStand.n(false);
        this.armorStand.j(true);
        this.armorStand.s(true);
        // Of the stand settings, only the value passed to t() comes from the caller.
        this.armorStand.t(marker);
        this.armorStand.p(0.0f);
        this.armorStand.q(0.0f);
        this.effectCloud = new EntityAreaEffectCloud(worldServer, location.getX(), location.getY(), location.getZ());
        this.cloudEntityId = this.effectCloud.ah();
        this.cloudPos = new Coords(this.effectCloud.dd().c, this.effectCloud.dd().d, this.effectCloud.dd().e);
        // The cloud is configured before its data watcher is captured below, so its spawn metadata
        // reflects these settings.
        this.effectCloud.S = Integer.MIN_VALUE;
        this.effectCloud.b(-1);
        this.effectCloud.d(Integer.MIN_VALUE);
        this.effectCloud.a(0.0f);
        // Color(0, 0, 0, 0).getRGB() is 0, so the cloud color value written here is 0.
        this.effectCloud.a(new Color(0, 0, 0, 0).getRGB());
        this.effectCloud.j(true);
        // Stored in the base class for use outside this file.
        this.cloudDataWatcher = this.effectCloud.bw();
        // The bound coordinates start at the cloud position and the reload coordinates at the
        // stand position. In look-at mode, boundLocation and reloadLocation go to the target
        // viewer, while boundTarget and reloadTarget go to everyone else.
        this.boundLocation = this.cloudPos.copy();
        this.reloadLocation = this.standPos.copy();
        this.boundTarget = this.cloudPos.copy();
        this.reloadTarget = this.standPos.copy();
        // Lists both the stand id and the cloud id, so one packet removes the pair.
        this.destroyPacket = new PacketPlayOutEntityDestroy(new int[] { this.armorStand.ah(), this.effectCloud.ah() });
        // A slot name the lookup does not recognise would fail here, so the constructor depends on
        // SlotConverter's names matching the server's.
        this.equipSlot = EnumItemSlot.a(SlotConverter.toNmsName(equipmentSlot));
        // Finds the Int2ObjectMap field on the stand's data watcher by type and reads it. The
        // entries fetched from this map are the ones extractValues later serializes.
        final Int2ObjectMap int2ObjectMap = (Int2ObjectMap)ReflectUtil.getFieldValue(ReflectUtil.findField(DataWatcher.class, Int2ObjectMap.class), this.armorStand.al());
        // The pose item is the head pose for the slot matched by EnumItemSlot.a, and the other
        // pose field for every other slot. sendSpawnPackets picks its setter with the same test.
        this.poseItem = (DataWatcher.Item<Vector3f>)int2ObjectMap.get(((this.equipSlot == EnumItemSlot.a) ? EntityArmorStand.bK : EntityArmorStand.bH).a());
        // Key 0 holds the byte that sendFlags treats as bit flags.
        this.flagsItem = (DataWatcher.Item<Byte>)int2ObjectMap.get(0);
        this.poseItems = Lists.newArrayList(new DataWatcher.Item[] { this.poseItem });
        this.flagItems = Lists.newArrayList(new DataWatcher.Item[] { this.flagsItem });
    }

    @Override
    public int getId() {
        // This is the stand's id, not the cloud's.
        return this.armorStand.ah();
    }

    @Override
    public Vector getHeadPose() {
        // Reads the entity's cg field, not poseItem, which is the value setHeadPose writes.
        return new Vector(this.armorStand.cg.b(), this.armorStand.cg.c(), this.armorStand.cg.d());
    }

    @Override
    public void setHeadPose(final float x, final float y, final float z) {
        // The comparison is per component. For example, a stored (0, 90, 0) set again to (0, 90,
        // 0) changes nothing, while (0, 45, 0) writes the item and raises forceRefresh for
        // sendMetadata to consume.
        final Vector3f vector3f = this.poseItem.b();
        if (vector3f.b() != x || vector3f.c() != y || vector3f.d() != z) {
            this.poseItem.a(new Vector3f(x, y, z));
            super.forceRefresh = true;
        }
    }

    @Override
    public void setYaw(final float headRotation) {
        // The base setYaw runs first. aZ is the value later passed as the head yaw in the stand's
        // spawn packet.
        super.setYaw(headRotation);
        this.armorStand.aZ = headRotation;
        this.armorStand.p(headRotation);
    }

    /**
     * Position comes from the stored Coords rather than from the entity. The caller chooses
     * headYaw: the stand passes aZ and the cloud passes 0.
     */
    private PacketPlayOutSpawnEntity createSpawnPacket(final Entity entity, final Coords coords, final double headYaw) {
        return new PacketPlayOutSpawnEntity(entity.ah(), entity.cs(), coords.x, coords.y, coords.z, entity.dx(), entity.dv(), entity.ag(), 0, entity.di(), headYaw);
    }

    @Override
    public void sendSpawnPackets(final List list) {
        // Every packet is built once before the loop and shared by all viewers. An empty list
        // still builds them but sends nothing.
        if (this.equipSlot == EnumItemSlot.a) {
            // The pose set by setHeadPose is copied into the entity, so the spawn metadata below
            // carries the current pose.
            this.armorStand.d(this.poseItem.b());
        }
        else {
            this.armorStand.a(this.poseItem.b());
        }
        final PacketPlayOutSpawnEntity createSpawnPacket = this.createSpawnPacket(this.armorStand, this.standPos, this.armorStand.aZ);
        // Snapshot of the stand's watcher values, taken after the pose copy above.
        final PacketPlayOutEntityMetadata packetPlayOutEntityMetadata = new PacketPlayOutEntityMetadata(this.armorStand.ah(), this.armorStand.al().c());
        final PacketPlayOutSpawnEntity createSpawnPacket2 = this.createSpawnPacket(this.effectCloud, this.cloudPos, 0.0);
        final PacketPlayOutEntityMetadata packetPlayOutEntityMetadata2 = new PacketPlayOutEntityMetadata(this.effectCloud.ah(), this.effectCloud.al().c());
        // PacketPlayOutMount reads the cloud's passenger list when constructed, so the list must
        // hold the stand before the packet is built.
        this.effectCloud.au = ImmutableList.of(this.armorStand);
        final PacketPlayOutMount packetPlayOutMount = new PacketPlayOutMount(this.effectCloud);
        // For each viewer the order is stand spawn, stand metadata, cloud spawn, cloud metadata,
        // then mount, so both ids exist on the client before the mount refers to them. Viewers
        // failing canReceivePackets get none of these.
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.canReceivePackets()) {
                this.sendPacket(viewer.player, createSpawnPacket);
                this.sendPacket(viewer.player, packetPlayOutEntityMetadata);
                this.sendPacket(viewer.player, createSpawnPacket2);
                this.sendPacket(viewer.player, packetPlayOutEntityMetadata2);
                this.sendPacket(viewer.player, packetPlayOutMount);
            }
        }
    }
    
    @Override
    public void showTo(final TrackedPlayer trackedPlayer) {
        // Same packet sequence as sendSpawnPackets for one player, but canReceivePackets is not
        // checked here.
        if (this.equipSlot == EnumItemSlot.a) {
            this.armorStand.d(this.poseItem.b());
        }
        else {
            this.armorStand.a(this.poseItem.b());
        }
        final PacketPlayOutSpawnEntity createSpawnPacket = this.createSpawnPacket(this.armorStand, this.standPos, this.armorStand.aZ);
        final PacketPlayOutEntityMetadata packetPlayOutEntityMetadata = new PacketPlayOutEntityMetadata(this.armorStand.ah(), this.armorStand.al().c());
        final PacketPlayOutSpawnEntity createSpawnPacket2 = this.createSpawnPacket(this.effectCloud, this.cloudPos, 0.0);
        final PacketPlayOutEntityMetadata packetPlayOutEntityMetadata2 = new PacketPlayOutEntityMetadata(this.effectCloud.ah(), this.effectCloud.al().c());
        this.sendPacket(trackedPlayer.player, createSpawnPacket);
        this.sendPacket(trackedPlayer.player, packetPlayOutEntityMetadata);
        this.sendPacket(trackedPlayer.player, createSpawnPacket2);
        this.sendPacket(trackedPlayer.player, packetPlayOutEntityMetadata2);
        // Here the passenger list is set just before the mount packet is built, as sendSpawnPackets does.
        this.effectCloud.au = ImmutableList.of(this.armorStand);
        this.sendPacket(trackedPlayer.player, new PacketPlayOutMount(this.effectCloud));
    }
    
    @Override
    public void hideFrom(final TrackedPlayer trackedPlayer) {
        // The one shared destroy packet removes both the stand and the cloud.
        this.sendPacket(trackedPlayer.player, this.destroyPacket);
    }
    
    @Override
    public void sendColoredEquipment(final List list, final int modelData) {
        final PacketPlayOutEntityEquipment equipmentPacket = this.getEquipmentPacket(modelData);
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.canReceivePackets()) {
                this.sendPacket(viewer.player, equipmentPacket);
            }
        }
    }
    
    @Override
    public void sendEquipmentTo(final TrackedPlayer trackedPlayer, final int modelData) {
        // The packet is built and cached even if the player then turns out unable to receive it.
        final PacketPlayOutEntityEquipment equipmentPacket = this.getEquipmentPacket(modelData);
        if (trackedPlayer.canReceivePackets()) {
            this.sendPacket(trackedPlayer.player, equipmentPacket);
        }
    }
    
    @Override
    public void sendEquipment(final List list, final int modelData) {
        // Uses equipmentCache1, the default-color cache.
        final PacketPlayOutEntityEquipment cachedEquipment = this.getCachedEquipment(modelData);
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.canReceivePackets()) {
                this.sendPacket(viewer.player, cachedEquipment);
            }
        }
    }
    
    @Override
    public void sendItemStack(final Player player, final List list, final ItemStack stack)
    {
        // The stack is converted to an NMS copy, so removing tags below does not change the
        // caller's Bukkit stack.
        final net.minecraft.world.item.ItemStack asNMSCopy = CraftItemStack.asNMSCopy(stack);
        final NBTTagCompound tag = asNMSCopy.u();
        // Stays null unless the check below matches; a null player therefore never excludes
        // anyone.
        Player skipped = null;
        if (tag != null) {
            // The entries are removed from this copy only, so the equipment packet lacks lore,
            // name, attribute modifiers, PublicBukkitValues and the itemsadder tag.
            final NBTTagCompound display = tag.p("display");
            display.r("Lore");
            display.r("Name");
            tag.r("AttributeModifiers");
            tag.r("PublicBukkitValues");
            tag.r("itemsadder");
            // a player's own head is not shown to that player
            if (player != null && asNMSCopy.a(Items.sR)) {
                final NBTTagCompound skullOwner = asNMSCopy.b("SkullOwner");
                // Compares the player's UUID with the Id stored under SkullOwner; only that one
                // player is then left out of the send.
                if (skullOwner != null && skullOwner.b("Id") && player.getUniqueId().equals(skullOwner.a("Id"))) {
                    skipped = player;
                }
            }
        }
        final ArrayList equipment = new ArrayList();
        final Pair pair = new Pair(this.equipSlot, asNMSCopy);
        equipment.add(pair);
        // Built fresh on each call and not cached, unlike the model-data packets.
        final PacketPlayOutEntityEquipment equipmentPacket = new PacketPlayOutEntityEquipment(this.armorStand.ah(), equipment);
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            // Reference comparison: only the exact Player object that was passed in is skipped.
            if (viewer.canReceivePackets() && viewer.player != skipped) {
                this.sendPacket(viewer.player, equipmentPacket);
            }
        }
    }

    /**
     * There are two sources for the item. When small and a playerSkin are both set, it is a skull
     * from createSkull, and the color and enchanted fields do not apply. Otherwise it is an
     * Items.qU stack with model data, a potion color and an optional level-1 enchantment.
     */
    private net.minecraft.world.item.ItemStack createItemStack(final int modelData, final boolean defaultColor) {
        net.minecraft.world.item.ItemStack itemStack;
        if (this.small && super.playerSkin != null) {
            itemStack = CraftItemStack.asNMSCopy(EntityPacketsBase.createSkull(super.playerSkin));
        }
        else {
            itemStack = new net.minecraft.world.item.ItemStack(Items.qU, 1);
            itemStack.v().a("CustomModelData", modelData);
            if (defaultColor) {
                // The skin cache always uses the fixed default color. The normal cache uses
                // color, and both caches are keyed by modelData alone.
                itemStack.v().a("CustomPotionColor", 16744062);
            }
            else {
                itemStack.v().a("CustomPotionColor", this.color);
            }
            if (this.enchanted) {
                itemStack.a(Enchantments.n, 1);
            }
        }
        // Written after both branches so the skull also carries CustomModelData; on the other
        // branch this repeats the same value.
        itemStack.v().a("CustomModelData", modelData);
        return itemStack;
    }
    
    private PacketPlayOutEntityEquipment getCachedEquipment(final int i) {
        // Packets are cached per modelData and built only once. A later change to color,
        // enchanted or the skin does not reach a model that is already cached.
        PacketPlayOutEntityEquipment packetPlayOutEntityEquipment = (PacketPlayOutEntityEquipment)super.equipmentCache1.get(i);
        if (packetPlayOutEntityEquipment == null) {
            final net.minecraft.world.item.ItemStack itemStack = this.createItemStack(i, true);
            final ArrayList list = new ArrayList();
            final Pair pair = new Pair(this.equipSlot, itemStack);
            list.add(pair);
            packetPlayOutEntityEquipment = new PacketPlayOutEntityEquipment(this.armorStand.ah(), list);
            super.equipmentCache1.put(i, packetPlayOutEntityEquipment);
        }
        return packetPlayOutEntityEquipment;
    }
    
    /**
     * Color-aware cache keyed only by modelData. For example, model 5 first built while color is
     * red stays red in the cache after color changes, because the stack is built only on a miss.
     */
    private PacketPlayOutEntityEquipment getEquipmentPacket(final int i) {
        PacketPlayOutEntityEquipment packetPlayOutEntityEquipment = (PacketPlayOutEntityEquipment)super.equipmentCache0.get(i);
        if (packetPlayOutEntityEquipment == null) {
            final net.minecraft.world.item.ItemStack itemStack = this.createItemStack(i, false);
            final ArrayList list = new ArrayList();
            final Pair pair = new Pair(this.equipSlot, itemStack);
            list.add(pair);
            packetPlayOutEntityEquipment = new PacketPlayOutEntityEquipment(this.armorStand.ah(), list);
            super.equipmentCache0.put(i, packetPlayOutEntityEquipment);
        }
        return packetPlayOutEntityEquipment;
    }
    
    @Override
    public void sendMetadata(final List list) {
        // Pose metadata goes out only when the pose changed and someone is watching, unless
        // forceTeleport forces it every call. The flag is cleared only after a send, so a change made
        // while nobody watches is still sent once a viewer appears.
        if (!super.forceTeleport && (list.size() == 0 || !super.forceRefresh)) {
            return;
        }
        // Sends only the pose entry, not the stand's whole watcher.
        this.sendMetadata(list, this.poseItems);
        // Cleared after the send loop even when no viewer in the list passed canReceivePackets and
        // canReceiveMetadata.
        super.forceRefresh = false;
    }
    
    @Override
    public void sendTeleport(final boolean lookAt, final LivingEntity livingEntity, final List list) {
        // Same gate as the pose: skip when nobody watches or nothing moved, unless forceTeleport is
        // set. teleportDirty stays set on an early return, so the move is sent later.
        if (!super.forceTeleport && (list.size() == 0 || !super.teleportDirty)) {
            return;
        }
        // Look-at mode takes over entirely; it clears teleportDirty itself but leaves yawByte
        // unchanged.
        if (lookAt) {
            this.updateLookAt(livingEntity, list);
            return;
        }
        boolean prepared = false;
        // The armor stand teleport is sent every 100th tick, or when the yaw differs from the last
        // one sent. Otherwise only the cloud is moved, and the rider follows it.
        // The yaw in degrees is packed into one byte for the wire, and yawByte keeps the last one.
        final byte yaw = yawToByte(super.location.getYaw());
        // For example, at tick 200 the stand is sent. At tick 201 with the same yaw byte only the
        // cloud moves; at tick 201 with a new yaw byte both are sent.
        final boolean sendArmorStand = CustomEntityManager.tickCounter % 100 == 0 || super.yawByte != yaw;
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.canReceivePackets() && viewer.canReceiveMovement()) {
                // Raw buffers are used when directPackets is on and either translation is off or
                // the viewer's protocol matches SharedConstants.c(). Every other viewer goes
                // through the shared ProtocolLib containers.
                if (Config.directPackets && (!Main.protocolTranslation || !viewer.differsFromProtocol(SharedConstants.c()))) {
                    this.sendPositionPackets(yaw, sendArmorStand, viewer.player, this.cloudPos, this.standPos);
                }
                else {
                    // the shared teleport packets are filled once and reused for every viewer
                    if (!prepared) {
                        // Each container is created lazily once and gets its entity id only at
                        // creation; the position fields are rewritten on every prepared call.
                        if (super.boundPacket == null) {
                            super.boundPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                            super.boundPacket.getModifier().write(0, super.cloudEntityId);
                        }
                        super.boundPacket.getModifier().write(1, super.cloudPos.x);
                        super.boundPacket.getModifier().write(2, super.cloudPos.y);
                        super.boundPacket.getModifier().write(3, super.cloudPos.z);
                        // The cloud is always sent with both angle bytes 0 and the final flag
                        // false.
                        super.boundPacket.getModifier().write(4, (byte) 0);
                        super.boundPacket.getModifier().write(5, (byte) 0);
                        super.boundPacket.getModifier().write(6, false);
                        if (sendArmorStand) {
                            if (super.reloadPacket == null) {
                                super.reloadPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                                super.reloadPacket.getModifier().write(0, super.standEntityId);
                            }
                            super.reloadPacket.getModifier().write(1, super.standPos.x);
                            super.reloadPacket.getModifier().write(2, super.standPos.y);
                            super.reloadPacket.getModifier().write(3, super.standPos.z);
                            // Only the stand carries the packed yaw; its second angle byte is 0.
                            super.reloadPacket.getModifier().write(4, yaw);
                            super.reloadPacket.getModifier().write(5, (byte) 0);
                            super.reloadPacket.getModifier().write(6, false);
                        }
                        prepared = true;
                    }
                    this.sendPacket(viewer.player, super.boundPacket);
                    if (sendArmorStand) {
                        this.sendPacket(viewer.player, super.reloadPacket);
                    }
                }
            }
        }
        // Recorded even if no viewer received anything, so the next call compares against this
        // yaw.
        super.yawByte = yaw;
        super.teleportDirty = false;
    }
    
    public void updateLookAt(final LivingEntity livingEntity, final List list) {
        // The base updateSmoothing runs before any of the four look-at coordinate sets are read.
        this.updateSmoothing();
        boolean prepared = false;
        // In look-at mode a yaw change does not force the armor stand teleport. It rides only on
        // the 100-tick updateSmoothing.
        final boolean sendArmorStand = CustomEntityManager.tickCounter % 100 == 0;
        // Used only on the direct path; the container path packs the yaw again inside
        // updatePositions.
        final byte yaw = yawToByte(super.location.getYaw());
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.canReceivePackets() && viewer.canReceiveMovement()) {
                // The target viewer gets the "moved" coordinates and everyone else gets the
                // "still" ones. Both sets go through the one shared boundPacket container.
                final boolean isTarget = viewer.player == livingEntity;
                // This is the inverse of the raw-buffer test in sendTeleport, so the two branches
                // here split viewers the same way.
                if (!Config.directPackets || (Main.protocolTranslation && viewer.differsFromProtocol(SharedConstants.c()))) {
                    if (super.boundPacket == null) {
                        super.boundPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                        super.boundPacket.getModifier().write(0, super.cloudEntityId);
                    }
                    // reloadPacket is created only on a updateSmoothing tick, and updatePositions
                    // writes it only on such a tick too. Both tests read CustomEntityManager.tickCounter, so they
                    // must agree within one call.
                    if (sendArmorStand && super.reloadPacket == null) {
                        super.reloadPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                        super.reloadPacket.getModifier().write(0, super.standEntityId);
                    }
                    // The shared container is rewritten for each target viewer, and the "still"
                    // values again for the next non-target viewer after one.
                    if (isTarget) {
                        this.updatePositions(super.boundLocation, super.reloadLocation);
                        prepared = false;
                    }
                    else if (!prepared) {
                        this.updatePositions(super.boundTarget, super.reloadTarget);
                        prepared = true;
                    }
                    this.sendPacket(viewer.player, super.boundPacket);
                    if (sendArmorStand) {
                        this.sendPacket(viewer.player, super.reloadPacket);
                    }
                }
                else if (isTarget) {
                    this.sendPositionPackets(yaw, sendArmorStand, viewer.player, super.boundLocation, super.reloadLocation);
                }
                else {
                    this.sendPositionPackets(yaw, sendArmorStand, viewer.player, super.boundTarget, super.reloadTarget);
                }
            }
        }
        // The lastly written container values stay in boundPacket and reloadPacket for the next
        // call to overwrite.
        super.teleportDirty = false;
    }
    
    /**
     * Writes only x, y, z (and the stand's yaw) into the shared containers. Fields 4 to 6 of
     * boundPacket keep whatever an earlier write left there.
     */
    private void updatePositions(final Coords coords, final Coords coords2) {
        // CustomEntityManager.tickCounter is read again here, not passed in. If the tick count moved between calls,
        // reloadPacket could still be null.
        final boolean sendArmorStand = CustomEntityManager.tickCounter % 100 == 0;
        super.boundPacket.getModifier().write(1, coords.x);
        super.boundPacket.getModifier().write(2, coords.y);
        super.boundPacket.getModifier().write(3, coords.z);
        if (sendArmorStand) {
            super.reloadPacket.getModifier().write(1, coords2.x);
            super.reloadPacket.getModifier().write(2, coords2.y);
            super.reloadPacket.getModifier().write(3, coords2.z);
            super.reloadPacket.getModifier().write(4, yawToByte(super.location.getYaw()));
        }
    }
    
    // writes raw entity teleport packets (id 100) for the cloud and, if asked, the armor stand
    private void sendPositionPackets(final byte yaw, final boolean sendArmorStand, final Player player, final Coords coords, final Coords coords2) {
        // A fresh buffer with initial capacity 30 is allocated per packet. Its layout is the id
        // byte, the entity id through d(), three doubles, two angle bytes and a boolean.
        final PacketDataSerializer packetDataSerializer = new PacketDataSerializer(Unpooled.buffer(30));
        packetDataSerializer.writeByte(100);
        packetDataSerializer.d(super.cloudEntityId);
        packetDataSerializer.writeDouble(coords.x);
        packetDataSerializer.writeDouble(coords.y);
        packetDataSerializer.writeDouble(coords.z);
        packetDataSerializer.writeByte(0);
        packetDataSerializer.writeByte(0);
        packetDataSerializer.writeBoolean(false);
        PacketSender.sendRaw(player, packetDataSerializer);
        // The cloud teleport always goes out; the stand's follows only when the caller's 100-tick
        // or yaw test chose it.
        if (sendArmorStand) {
            final PacketDataSerializer packetDataSerializer2 = new PacketDataSerializer(Unpooled.buffer(30));
            packetDataSerializer2.writeByte(100);
            packetDataSerializer2.d(super.standEntityId);
            packetDataSerializer2.writeDouble(coords2.x);
            packetDataSerializer2.writeDouble(coords2.y);
            packetDataSerializer2.writeDouble(coords2.z);
            packetDataSerializer2.writeByte(yaw);
            packetDataSerializer2.writeByte(0);
            packetDataSerializer2.writeBoolean(false);
            PacketSender.sendRaw(player, packetDataSerializer2);
        }
    }
    
    @Override
    public void sendFlags(final List list) {
        // With no viewers the flag byte is left untouched, so onFire is applied on the next call
        // that has viewers.
        if (list.size() == 0) {
            return;
        }
        if (super.onFire) {
            // Sent on every call, with no dirty flag. For example, 0x20 with onFire becomes 0x21,
            // and 0x21 without it becomes 0x20, since the mask clears only bit 0 in the byte cast.
            this.flagsItem.a((byte)(this.flagsItem.b() | 0x1));
        }
        else {
            this.flagsItem.a((byte)(this.flagsItem.b() & 0xFFFFFFFE));
        }
        this.sendMetadata(list, this.flagItems);
    }
    
    private void sendMetadata(final List list, final List list2) {
        boolean prepared = false;
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.canReceivePackets() && viewer.canReceiveMetadata()) {
                if (!Config.directPackets || (Main.protocolTranslation && viewer.differsFromProtocol(SharedConstants.c()))) {
                    // The metadata container is created once with the stand id. Its value list is
                    // written on the first container viewer of each call and shared by the rest.
                    if (this.potionPacket == null) {
                        this.potionPacket = new PacketContainer(PacketType.Play.Server.ENTITY_METADATA);
                        this.potionPacket.getModifier().write(0, this.standEntityId);
                    }
                    if (!prepared) {
                        this.potionPacket.getModifier().write(1, this.extractValues(list2));
                        prepared = true;
                    }
                    this.sendPacket(viewer.player, this.potionPacket);
                }
                else {
                    // raw entity metadata packet (id 78)
                    final PacketDataSerializer packetDataSerializer = new PacketDataSerializer(Unpooled.buffer(30));
                    // The direct path extracts and serializes the values again for each viewer.
                    packetDataSerializer.writeByte(78);
                    packetDataSerializer.d(this.standEntityId);
                    writeWatchers(this.extractValues(list2), packetDataSerializer);
                    PacketSender.sendRaw(viewer.player, packetDataSerializer);
                }
            }
        }
    }
    
    public void sendPacket(final Player player, final Packet packet) {
        // A player whose handle has no connection (b) is skipped without error.
        final ServerPlayerConnection connection = ((CraftPlayer)player).getHandle().b;
        if (connection != null) {
            connection.a(packet);
        }
    }
    
    /**
     * Each value serializes itself in list order, then the 255 terminator follows; an empty list
     * writes only the terminator.
     */
    public static void writeWatchers(final List list, final PacketDataSerializer packetDataSerializer) {
        for (final DataWatcher.b value : (List<DataWatcher.b>)list) {
            value.a(packetDataSerializer);
        }
        // end-of-metadata marker
        packetDataSerializer.writeByte(255);
    }
    
    /**
     * Returns null, not an empty list, when given no items. The poseItems and flagItems lists each
     * hold one item, so calls from this class get one value.
     */
    public List extractValues(final List list) {
        List list2 = null;
        for (final DataWatcher.Item item : (List<DataWatcher.Item>)list) {
            if (list2 == null) {
                list2 = new ArrayList();
            }
            list2.add(item.e());
        }
        return list2;
    }
    
    @Override
    public void sendRawPacket(final Player player, final Object packet) {
        this.sendPacket(player, (Packet)packet);
    }
}
