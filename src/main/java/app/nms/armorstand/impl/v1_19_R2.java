package app.nms.armorstand.impl;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import dev.lone.itemsadder.Main;

import ia.command.Config;
import ia.command.Ticker;
import ia.command.TrackedPlayer;
import ia.command.Coords;
import ia.nms.armorstand.EntityPacketsBase;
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

public class v1_19_R2 extends EntityPacketsBase
{
    private final EntityArmorStand armorStand;
    private final EntityAreaEffectCloud effectCloud;
    private final PacketPlayOutEntityDestroy destroyPacket;
    private final List poseItems;
    private final List flagItems;
    private final DataWatcher.Item<Vector3f> poseItem;
    private final DataWatcher.Item<Byte> flagsItem;
    private final EnumItemSlot equipSlot;
    
    public v1_19_R2(final Location location, final EquipmentSlot equipmentSlot, final boolean hasSkin, final boolean visible) {
        super(location, hasSkin);
        final WorldServer worldServer = ((CraftWorld)location.getWorld()).getHandle();
        this.armorStand = new EntityArmorStand(worldServer, location.getX(), location.getY(), location.getZ());
        this.armorStandCoords = new Coords(this.armorStand.dd().c, this.armorStand.dd().d, this.armorStand.dd().e);
        this.armorStandId = this.armorStand.ah();
        this.armorStand.e(true);
        this.armorStand.n(false);
        this.armorStand.j(true);
        this.armorStand.s(true);
        this.armorStand.t(visible);
        this.armorStand.p(0.0f);
        this.armorStand.q(0.0f);
        this.effectCloud = new EntityAreaEffectCloud(worldServer, location.getX(), location.getY(), location.getZ());
        this.cloudId = this.effectCloud.ah();
        this.cloudCoords = new Coords(this.effectCloud.dd().c, this.effectCloud.dd().d, this.effectCloud.dd().e);
        // The cloud is made to carry the armor stand as a passenger. These settings keep it from
        // expiring, shrinking or being seen: no radius and a fully clear color.
        this.effectCloud.S = Integer.MIN_VALUE;
        this.effectCloud.b(-1);
        this.effectCloud.d(Integer.MIN_VALUE);
        this.effectCloud.a(0.0f);
        this.effectCloud.a(new Color(0, 0, 0, 0).getRGB());
        this.effectCloud.j(true);
        this.cloudWatcher = this.effectCloud.bw();
        this.cloudMoved = this.cloudCoords.copy();
        this.armorStandMoved = this.armorStandCoords.copy();
        this.cloudStill = this.cloudCoords.copy();
        this.armorStandStill = this.armorStandCoords.copy();
        // One shared destroy packet removes both entities together. Either one alone would leave
        // the other behind on the client.
        this.destroyPacket = new PacketPlayOutEntityDestroy(new int[] { this.armorStand.ah(), this.effectCloud.ah() });
        this.equipSlot = EnumItemSlot.a(SlotConverter.toSlotName(equipmentSlot));
        // The armor stand's DataWatcher item map is read by reflection, so the pose and flags
        // items can be changed in place and sent alone. This avoids sending the full metadata.
        final Int2ObjectMap int2ObjectMap = (Int2ObjectMap)ReflectUtil.getFieldValue(ReflectUtil.findFieldByType(DataWatcher.class, Int2ObjectMap.class), this.armorStand.al());
        // The pose item is the head pose for the slot matched by EnumItemSlot.a, and the other
        // pose field for every other slot. showTo picks its setter with the same test.
        this.poseItem = (DataWatcher.Item<Vector3f>)int2ObjectMap.get(((this.equipSlot == EnumItemSlot.a) ? EntityArmorStand.bK : EntityArmorStand.bH).a());
        // Index 0 holds the shared entity flags byte.
        this.flagsItem = (DataWatcher.Item<Byte>)int2ObjectMap.get(0);
        this.poseItems = Lists.newArrayList(new DataWatcher.Item[] { this.poseItem });
        this.flagItems = Lists.newArrayList(new DataWatcher.Item[] { this.flagsItem });
    }

    @Override
    public int getId() {
        return this.armorStand.ah();
    }

    @Override
    public Vector getPosition() {
        return new Vector(this.armorStand.cg.b(), this.armorStand.cg.c(), this.armorStand.cg.d());
    }

    @Override
    public void setPose(final float x, final float y, final float z) {
        final Vector3f vector3f = this.poseItem.b();
        // The pose is marked changed only when a part really differs. Writing the same values does
        // not cause a resend.
        if (vector3f.b() != x || vector3f.c() != y || vector3f.d() != z) {
            this.poseItem.a(new Vector3f(x, y, z));
            super.poseChanged = true;
        }
    }

    @Override
    public void setRotation(final float headRotation) {
        super.setRotation(headRotation);
        this.armorStand.aZ = headRotation;
        this.armorStand.p(headRotation);
    }

    private PacketPlayOutSpawnEntity createSpawnPacket(final Entity entity, final Coords coords, final double headYaw) {
        return new PacketPlayOutSpawnEntity(entity.ah(), entity.cs(), coords.x, coords.y, coords.z, entity.dx(), entity.dv(), entity.ag(), 0, entity.di(), headYaw);
    }

    @Override
    public void showTo(final List list) {
        if (this.equipSlot == EnumItemSlot.a) {
            // The pose set by setPose is copied into the entity, so the spawn metadata below
            // carries the current pose.
            this.armorStand.d((Vector3f)this.poseItem.b());
        }
        else {
            this.armorStand.a((Vector3f)this.poseItem.b());
        }
        final PacketPlayOutSpawnEntity createSpawnPacket = this.createSpawnPacket(this.armorStand, this.armorStandCoords, this.armorStand.aZ);
        final PacketPlayOutEntityMetadata packetPlayOutEntityMetadata = new PacketPlayOutEntityMetadata(this.armorStand.ah(), this.armorStand.al().c());
        final PacketPlayOutSpawnEntity createSpawnPacket2 = this.createSpawnPacket(this.effectCloud, this.cloudCoords, 0.0);
        final PacketPlayOutEntityMetadata packetPlayOutEntityMetadata2 = new PacketPlayOutEntityMetadata(this.effectCloud.ah(), this.effectCloud.al().c());
        // The passenger list must be set before the mount packet is built, because the packet
        // reads the cloud's passengers.
        this.effectCloud.au = ImmutableList.of(this.armorStand);
        final PacketPlayOutMount packetPlayOutMount = new PacketPlayOutMount(this.effectCloud);
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.isOnline()) {
                // Order matters: each entity is spawned with its metadata first, then mounted. A
                // mount that refers to unknown entities would not apply.
                this.sendPacket(viewer.player, createSpawnPacket);
                this.sendPacket(viewer.player, packetPlayOutEntityMetadata);
                this.sendPacket(viewer.player, createSpawnPacket2);
                this.sendPacket(viewer.player, packetPlayOutEntityMetadata2);
                this.sendPacket(viewer.player, packetPlayOutMount);
            }
        }
    }
    
    @Override
    public void showToViewer(final TrackedPlayer trackedPlayer) {
        if (this.equipSlot == EnumItemSlot.a) {
            this.armorStand.d((Vector3f)this.poseItem.b());
        }
        else {
            this.armorStand.a((Vector3f)this.poseItem.b());
        }
        final PacketPlayOutSpawnEntity createSpawnPacket = this.createSpawnPacket(this.armorStand, this.armorStandCoords, this.armorStand.aZ);
        final PacketPlayOutEntityMetadata packetPlayOutEntityMetadata = new PacketPlayOutEntityMetadata(this.armorStand.ah(), this.armorStand.al().c());
        final PacketPlayOutSpawnEntity createSpawnPacket2 = this.createSpawnPacket(this.effectCloud, this.cloudCoords, 0.0);
        final PacketPlayOutEntityMetadata packetPlayOutEntityMetadata2 = new PacketPlayOutEntityMetadata(this.effectCloud.ah(), this.effectCloud.al().c());
        this.sendPacket(trackedPlayer.player, createSpawnPacket);
        this.sendPacket(trackedPlayer.player, packetPlayOutEntityMetadata);
        this.sendPacket(trackedPlayer.player, createSpawnPacket2);
        this.sendPacket(trackedPlayer.player, packetPlayOutEntityMetadata2);
        // Here the passenger list is set just before the mount packet is built, as showTo does.
        this.effectCloud.au = ImmutableList.of(this.armorStand);
        this.sendPacket(trackedPlayer.player, new PacketPlayOutMount(this.effectCloud));
    }
    
    @Override
    public void hideFrom(final TrackedPlayer trackedPlayer) {
        this.sendPacket(trackedPlayer.player, this.destroyPacket);
    }
    
    @Override
    public void sendEquipmentAll(final List list, final int modelData) {
        final PacketPlayOutEntityEquipment equipmentPacket = this.getEquipmentPacket(modelData);
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.isOnline()) {
                this.sendPacket(viewer.player, equipmentPacket);
            }
        }
    }
    
    @Override
    public void sendEquipment(final TrackedPlayer trackedPlayer, final int modelData) {
        final PacketPlayOutEntityEquipment equipmentPacket = this.getEquipmentPacket(modelData);
        if (trackedPlayer.isOnline()) {
            this.sendPacket(trackedPlayer.player, equipmentPacket);
        }
    }
    
    @Override
    public void sendSkinEquipment(final List list, final int modelData) {
        final PacketPlayOutEntityEquipment cachedEquipment = this.getCachedEquipment(modelData);
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.isOnline()) {
                this.sendPacket(viewer.player, cachedEquipment);
            }
        }
    }
    
    @Override
    public void sendItemEquipment(final Player player, final List list, final ItemStack stack)
    {
        final net.minecraft.world.item.ItemStack asNMSCopy = CraftItemStack.asNMSCopy(stack);
        // A stack with no tag skips the stripping and the head check, and is sent as it is.
        final NBTTagCompound tag = asNMSCopy.u();
        if (tag != null) {
            // Display data, attributes and plugin data are taken off the copy before it is sent to
            // viewers. The item passed in is not changed.
            final NBTTagCompound display = tag.p("display");
            display.r("Lore");
            display.r("Name");
            tag.r("AttributeModifiers");
            tag.r("PublicBukkitValues");
            tag.r("itemsadder");
            // a player's own head is not shown to that player
            if (player != null && asNMSCopy.a(Items.sR)) {
                final NBTTagCompound skullOwner = asNMSCopy.b("SkullOwner");
                // The equipment is sent to no one when the head's Id equals this player's UUID.
                if (skullOwner != null && skullOwner.b("Id") && player.getUniqueId().equals(skullOwner.a("Id"))) {
                    return;
                }
            }
        }
        final ArrayList equipment = new ArrayList();
        final Pair pair = new Pair(this.equipSlot, asNMSCopy);
        equipment.add(pair);
        final PacketPlayOutEntityEquipment equipmentPacket = new PacketPlayOutEntityEquipment(this.armorStand.ah(), equipment);
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.isOnline()) {
                this.sendPacket(viewer.player, equipmentPacket);
            }
        }
    }

    private net.minecraft.world.item.ItemStack createItemStack(final int modelData, final boolean defaultColor) {
        net.minecraft.world.item.ItemStack itemStack;
        // A skin item replaces the potion only when a skin is loaded. Without one, the potion form
        // is used.
        if (this.hasSkin && super.playerSkin != null) {
            itemStack = CraftItemStack.asNMSCopy(EntityPacketsBase.createSkinItem(super.playerSkin));
        }
        else {
            itemStack = new net.minecraft.world.item.ItemStack(Items.qU, 1);
            itemStack.v().a("CustomModelData", modelData);
            if (defaultColor) {
                // The skin cache always uses the fixed default color. The normal cache uses
                // potionColor, and both caches are keyed by modelData alone.
                itemStack.v().a("CustomPotionColor", 16744062);
            }
            else {
                itemStack.v().a("CustomPotionColor", this.potionColor);
            }
            if (this.enchanted) {
                itemStack.a(Enchantments.n, 1);
            }
        }
        // CustomModelData is set again here, so skin items also carry it.
        itemStack.v().a("CustomModelData", modelData);
        return itemStack;
    }
    
    private PacketPlayOutEntityEquipment getCachedEquipment(final int i) {
        // Packets are cached per modelData and built only once. A later change to potionColor,
        // enchanted or the skin does not reach a model that is already cached.
        PacketPlayOutEntityEquipment packetPlayOutEntityEquipment = (PacketPlayOutEntityEquipment)super.skinEquipmentCache.get(i);
        if (packetPlayOutEntityEquipment == null) {
            final net.minecraft.world.item.ItemStack itemStack = this.createItemStack(i, true);
            final ArrayList list = new ArrayList();
            final Pair pair = new Pair(this.equipSlot, itemStack);
            list.add(pair);
            packetPlayOutEntityEquipment = new PacketPlayOutEntityEquipment(this.armorStand.ah(), list);
            super.skinEquipmentCache.put(i, packetPlayOutEntityEquipment);
        }
        return packetPlayOutEntityEquipment;
    }
    
    private PacketPlayOutEntityEquipment getEquipmentPacket(final int i) {
        PacketPlayOutEntityEquipment packetPlayOutEntityEquipment = (PacketPlayOutEntityEquipment)super.equipmentCache.get(i);
        if (packetPlayOutEntityEquipment == null) {
            final net.minecraft.world.item.ItemStack itemStack = this.createItemStack(i, false);
            final ArrayList list = new ArrayList();
            final Pair pair = new Pair(this.equipSlot, itemStack);
            list.add(pair);
            packetPlayOutEntityEquipment = new PacketPlayOutEntityEquipment(this.armorStand.ah(), list);
            super.equipmentCache.put(i, packetPlayOutEntityEquipment);
        }
        return packetPlayOutEntityEquipment;
    }
    
    @Override
    public void sendArmorPose(final List list) {
        // Pose metadata goes out only when the pose changed and someone is watching, unless
        // alwaysSend forces it every call. The flag is cleared only after a send, so a change made
        // while nobody watches is still sent once a viewer appears.
        if (!super.alwaysSend && (list.size() == 0 || !super.poseChanged)) {
            return;
        }
        this.sendMetadata(list, this.poseItems);
        super.poseChanged = false;
    }
    
    @Override
    public void updateMovement(final boolean lookAt, final LivingEntity livingEntity, final List list) {
        // Same gate as the pose: skip when nobody watches or nothing moved, unless alwaysSend is
        // set. lookChanged stays set on an early return, so the move is sent later.
        if (!super.alwaysSend && (list.size() == 0 || !super.lookChanged)) {
            return;
        }
        if (lookAt) {
            this.updateLookAt(livingEntity, list);
            return;
        }
        boolean prepared = false;
        // The armor stand teleport is sent every 100th tick, or when the yaw differs from the last
        // one sent. Otherwise only the cloud is moved, and the rider follows it.
        final boolean sendArmorStand = Ticker.ticks % 100 == 0 || super.lastYaw != super.location.getYaw();
        // The yaw in degrees is packed into one byte for the wire. lastYaw is stored as that byte
        // below, so the comparison above is between a float and an angle byte.
        final byte yaw = toAngleByte(super.location.getYaw());
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.isOnline() && viewer.canSeeMovement()) {
                // Raw bytes are written only when directPackets is on and the viewer's protocol
                // matches the server's, or no protocol translation is active. Any other viewer
                // gets a ProtocolLib container, so translation layers can rewrite it.
                if (Config.directPackets && (!Main.protocolTranslation || !viewer.differsFromProtocol(SharedConstants.c()))) {
                    this.sendPositionPackets(yaw, sendArmorStand, viewer.player, this.cloudCoords, this.armorStandCoords);
                }
                else {
                    // the shared teleport packets are filled once and reused for every viewer
                    if (!prepared) {
                        // The container is created once per entity, and the entity id in field 0
                        // never changes. Only the coordinates are rewritten on later calls.
                        if (super.cloudTeleport == null) {
                            super.cloudTeleport = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                            super.cloudTeleport.getModifier().write(0, super.cloudId);
                        }
                        super.cloudTeleport.getModifier().write(1, super.cloudCoords.x);
                        super.cloudTeleport.getModifier().write(2, super.cloudCoords.y);
                        super.cloudTeleport.getModifier().write(3, super.cloudCoords.z);
                        super.cloudTeleport.getModifier().write(4, (byte) 0);
                        super.cloudTeleport.getModifier().write(5, (byte) 0);
                        super.cloudTeleport.getModifier().write(6, false);
                        if (sendArmorStand) {
                            if (super.armorStandTeleport == null) {
                                super.armorStandTeleport = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                                super.armorStandTeleport.getModifier().write(0, super.armorStandId);
                            }
                            super.armorStandTeleport.getModifier().write(1, super.armorStandCoords.x);
                            super.armorStandTeleport.getModifier().write(2, super.armorStandCoords.y);
                            super.armorStandTeleport.getModifier().write(3, super.armorStandCoords.z);
                            super.armorStandTeleport.getModifier().write(4, yaw);
                            super.armorStandTeleport.getModifier().write(5, (byte) 0);
                            super.armorStandTeleport.getModifier().write(6, false);
                        }
                        prepared = true;
                    }
                    this.sendContainer(viewer.player, super.cloudTeleport);
                    if (sendArmorStand) {
                        this.sendContainer(viewer.player, super.armorStandTeleport);
                    }
                }
            }
        }
        // This is recorded even when no viewer got a packet, so the yaw test above compares
        // against the last yaw computed.
        super.lastYaw = yaw;
        super.lookChanged = false;
    }
    
    public void updateLookAt(final LivingEntity livingEntity, final List list) {
        this.refresh();
        boolean prepared = false;
        // In look-at mode a yaw change does not force the armor stand teleport. It rides only on
        // the 100-tick refresh.
        final boolean sendArmorStand = Ticker.ticks % 100 == 0;
        final byte yaw = toAngleByte(super.location.getYaw());
        for (int i = 0; i < list.size(); ++i) {
            final TrackedPlayer viewer = (TrackedPlayer)list.get(i);
            if (viewer.isOnline() && viewer.canSeeMovement()) {
                // The target viewer gets the "moved" coordinates and everyone else gets the
                // "still" ones. Both sets go through the one shared cloudTeleport container.
                final boolean isTarget = viewer.player == livingEntity;
                if (!Config.directPackets || (Main.protocolTranslation && viewer.differsFromProtocol(SharedConstants.c()))) {
                    if (super.cloudTeleport == null) {
                        super.cloudTeleport = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                        super.cloudTeleport.getModifier().write(0, super.cloudId);
                    }
                    // armorStandTeleport is created only on a refresh tick, and updatePositions
                    // writes it only on such a tick too. Both tests read Ticker.ticks, so they
                    // must agree within one call.
                    if (sendArmorStand && super.armorStandTeleport == null) {
                        super.armorStandTeleport = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                        super.armorStandTeleport.getModifier().write(0, super.armorStandId);
                    }
                    // The shared container is rewritten for each target viewer. A non-target
                    // viewer after a target still gets the "moved" values, because prepared then
                    // blocks rewriting the "still" ones. List order matters here.
                    if (isTarget) {
                        this.updatePositions(super.cloudMoved, super.armorStandMoved);
                    }
                    else if (!prepared) {
                        this.updatePositions(super.cloudStill, super.armorStandStill);
                        prepared = true;
                    }
                    this.sendContainer(viewer.player, super.cloudTeleport);
                    if (sendArmorStand) {
                        this.sendContainer(viewer.player, super.armorStandTeleport);
                    }
                }
                else if (isTarget) {
                    this.sendPositionPackets(yaw, sendArmorStand, viewer.player, super.cloudMoved, super.armorStandMoved);
                }
                else {
                    this.sendPositionPackets(yaw, sendArmorStand, viewer.player, super.cloudStill, super.armorStandStill);
                }
            }
        }
        super.lookChanged = false;
    }
    
    private void updatePositions(final Coords coords, final Coords coords2) {
        // Ticker.ticks is read again here, not passed in. If the tick count moved between calls,
        // armorStandTeleport could still be null.
        final boolean sendArmorStand = Ticker.ticks % 100 == 0;
        super.cloudTeleport.getModifier().write(1, coords.x);
        super.cloudTeleport.getModifier().write(2, coords.y);
        super.cloudTeleport.getModifier().write(3, coords.z);
        if (sendArmorStand) {
            super.armorStandTeleport.getModifier().write(1, coords2.x);
            super.armorStandTeleport.getModifier().write(2, coords2.y);
            super.armorStandTeleport.getModifier().write(3, coords2.z);
            super.armorStandTeleport.getModifier().write(4, toAngleByte(super.location.getYaw()));
        }
    }
    
    // writes raw entity teleport packets (id 100) for the cloud and, if asked, the armor stand
    private void sendPositionPackets(final byte yaw, final boolean sendArmorStand, final Player player, final Coords coords, final Coords coords2) {
        // The 30 bytes are only an initial capacity. The buffer grows as the three doubles and
        // other fields are written.
        final PacketDataSerializer packetDataSerializer = new PacketDataSerializer(Unpooled.buffer(30));
        // The first byte is the packet id for this protocol version. It must be written before the
        // entity id varint.
        packetDataSerializer.writeByte(100);
        packetDataSerializer.d(super.cloudId);
        packetDataSerializer.writeDouble(coords.x);
        packetDataSerializer.writeDouble(coords.y);
        packetDataSerializer.writeDouble(coords.z);
        packetDataSerializer.writeByte(0);
        packetDataSerializer.writeByte(0);
        packetDataSerializer.writeBoolean(false);
        PacketSender.sendRaw(player, packetDataSerializer);
        if (sendArmorStand) {
            final PacketDataSerializer packetDataSerializer2 = new PacketDataSerializer(Unpooled.buffer(30));
            packetDataSerializer2.writeByte(100);
            packetDataSerializer2.d(super.armorStandId);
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
        if (list.size() == 0) {
            return;
        }
        if (super.flagsActive) {
            // Bit 0x1 of the shared entity flags byte is set or cleared here. The other bits are
            // kept as they are.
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
            if (viewer.isOnline() && viewer.canSeeMetadata()) {
                if (!Config.directPackets || (Main.protocolTranslation && viewer.differsFromProtocol(SharedConstants.c()))) {
                    // The metadata container is created once and keeps the armor stand id. Its
                    // value list is rebuilt once per call and then shared by all container
                    // viewers.
                    if (this.armorStandMetadata == null) {
                        this.armorStandMetadata = new PacketContainer(PacketType.Play.Server.ENTITY_METADATA);
                        this.armorStandMetadata.getModifier().write(0, this.armorStandId);
                    }
                    if (!prepared) {
                        this.armorStandMetadata.getModifier().write(1, this.extractValues(list2));
                        prepared = true;
                    }
                    this.sendContainer(viewer.player, this.armorStandMetadata);
                }
                else {
                    // raw entity metadata packet (id 78)
                    final PacketDataSerializer packetDataSerializer = new PacketDataSerializer(Unpooled.buffer(30));
                    packetDataSerializer.writeByte(78);
                    packetDataSerializer.d(this.armorStandId);
                    // The raw path builds its values again for each viewer. extractValues returns
                    // null for an empty list, which writeWatchers would not accept, so callers
                    // always pass one item.
                    writeWatchers(this.extractValues(list2), packetDataSerializer);
                    PacketSender.sendRaw(viewer.player, packetDataSerializer);
                }
            }
        }
    }
    
    public void sendPacket(final Player player, final Packet packet) {
        final ServerPlayerConnection connection = ((CraftPlayer)player).getHandle().b;
        // A player without a connection is skipped quietly.
        if (connection != null) {
            connection.a(packet);
        }
    }
    
    public static void writeWatchers(final List list, final PacketDataSerializer packetDataSerializer) {
        for (final DataWatcher.b value : (List<DataWatcher.b>)list) {
            value.a(packetDataSerializer);
        }
        // end-of-metadata marker
        packetDataSerializer.writeByte(255);
    }
    
    public List extractValues(final List list) {
        // The list stays null when no item is given. Callers must pass a non-empty list, or handle
        // null.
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
    public void sendObjectPacket(final Player player, final Object packet) {
        this.sendPacket(player, (Packet)packet);
    }
}
