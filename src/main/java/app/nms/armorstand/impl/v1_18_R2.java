/*
 * Builds a display that exists only in packets: an armor stand that holds one item and rides an
 * area effect cloud, and sends these entities' packets to tracked players. The constructor creates
 * both entities, records their ids and start positions, and keeps direct handles to two data
 * watcher entries of the stand (the pose and the flags byte). Spawn methods send spawn, metadata
 * and mount packets. Equipment methods build item stacks and cache one equipment packet per custom
 * model data. Teleport and metadata methods choose, for each player, between reusable ProtocolLib
 * containers and raw byte buffers, and share state from EntityPacketsBase: forceRefresh,
 * teleportDirty, forceTeleport, yawByte and the cached containers.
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
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class v1_18_R2
extends EntityPacketsBase {
    /**
     * Carries the item in equipSlot and the pose; its id is the one getId returns and the one that
     * equipment and metadata packets target.
     */
    private final EntityArmorStand armorStand;
    /**
     * Spawned at the same location; the mount packet makes the stand its rider, and the teleport
     * methods move this cloud every time, while the stand's own teleport goes out only when yaw is
     * due.
     */
    private final EntityAreaEffectCloud areaCloud;
    /**
     * Built once, holding both entity ids, and reused by hideFrom for every player.
     */
    private final PacketPlayOutEntityDestroy destroyPacket;
    /**
     * A one-entry list, so sendMetadata serializes only the pose entry and not the whole watcher.
     */
    private final ImmutableList poseMetadata;
    private final ImmutableList flagsMetadata;
    /**
     * Live entries taken from the stand's watcher map; changing their values changes what the next
     * metadata send writes.
     */
    private final DataWatcher.Item poseItem;
    private final DataWatcher.Item flagsItem;
    private final EnumItemSlot equipSlot;

    public v1_18_R2(Location location, EquipmentSlot slot, boolean isSmall, boolean marker) {
        // The superclass runs first; the positions used later are read back from the new entities,
        // not taken from location directly.
        super(location, isSmall);
        WorldServer worldServer = ((CraftWorld)location.getWorld()).getHandle();
        this.armorStand = new EntityArmorStand(worldServer, location.getX(), location.getY(), location.getZ());
        this.standPos = new Coords(this.armorStand.cV().b, this.armorStand.cV().c, this.armorStand.cV().d);
        this.standEntityId = this.armorStand.ae();
        this.armorStand.e(true);
        this.armorStand.n(false);
        this.armorStand.j(true);
        this.armorStand.s(true);
        this.armorStand.t(marker);
        this.armorStand.o(0.0f);
        this.armorStand.p(0.0f);
        this.areaCloud = new EntityAreaEffectCloud(worldServer, location.getX(), location.getY(), location.getZ());
        this.cloudEntityId = this.areaCloud.ae();
        this.cloudPos = new Coords(this.areaCloud.cV().b, this.areaCloud.cV().c, this.areaCloud.cV().d);
        this.areaCloud.S = Integer.MIN_VALUE;
        this.areaCloud.b(-1);
        this.areaCloud.d(Integer.MIN_VALUE);
        this.areaCloud.a(0.0f);
        // An all-zero Color gives getRGB() == 0, so the cloud's color argument is zero.
        this.areaCloud.a(new Color(0, 0, 0, 0).getRGB());
        this.areaCloud.j(true);
        // Handed to the base class, which reads the cloud's watcher through this field.
        this.cloudDataWatcher = this.areaCloud.bq();
        // The four start points are separate copies, so later changes to the smoothing locations
        // or targets leave standPos and cloudPos untouched.
        this.boundLocation = this.cloudPos.copy();
        this.reloadLocation = this.standPos.copy();
        this.boundTarget = this.cloudPos.copy();
        this.reloadTarget = this.standPos.copy();
        // Both ids are fixed here, so every hideFrom call destroys the same pair.
        this.destroyPacket = new PacketPlayOutEntityDestroy(new int[]{this.armorStand.ae(), this.areaCloud.ae()});
        this.equipSlot = EnumItemSlot.a(SlotConverter.toNmsName(slot));
        // Reflection reaches the stand watcher's entry map, which is keyed by data index, so the
        // entry objects themselves can be kept and changed in place.
        Int2ObjectMap int2ObjectMap = (Int2ObjectMap)ReflectUtil.getFieldValue(ReflectUtil.findField(DataWatcher.class, Int2ObjectMap.class), this.armorStand.ai());
        // Which pose entry is used depends on whether equipSlot is EnumItemSlot.a. Index 0 is the
        // entry that sendFlags reads and writes as a byte.
        this.poseItem = (DataWatcher.Item)int2ObjectMap.get(this.equipSlot == EnumItemSlot.a ? EntityArmorStand.bK.a() : EntityArmorStand.bH.a());
        this.flagsItem = (DataWatcher.Item)int2ObjectMap.get(0);
        this.poseMetadata = ImmutableList.of(this.poseItem);
        this.flagsMetadata = ImmutableList.of(this.flagsItem);
    }

    @Override
    public int getId() {
        return this.armorStand.ae();
    }

    @Override
    public Vector getHeadPose() {
        return new Vector(this.armorStand.cg.b(), this.armorStand.cg.c(), this.armorStand.cg.d());
    }

    @Override
    public void setHeadPose(float x, float y, float z) {
        Vector3f vector3f = (Vector3f)this.poseItem.b();
        if (vector3f.b() == x && vector3f.c() == y && vector3f.d() == z) {
            return;
        }
        this.poseItem.a(new Vector3f(x, y, z));
        this.forceRefresh = true;
    }

    @Override
    public void setYaw(float yaw) {
        super.setYaw(yaw);
        this.armorStand.aZ = yaw;
        this.armorStand.o(yaw);
    }

    /**
     * Uses the given Coords instead of the entity's current position, so a spawn matches the
     * tracked standPos or cloudPos; the ninth argument is always 0.
     */
    private PacketPlayOutSpawnEntity createSpawnPacket(Entity entity, Coords pos) {
        return new PacketPlayOutSpawnEntity(entity.ae(), entity.cm(), pos.x, pos.y, pos.z, entity.do__2(), entity.dn(), entity.ad(), 0, entity.da());
    }

    @Override
    public void sendSpawnPackets(List canSee) {
        PacketPlayOutSpawnEntity armorSpawn = this.createSpawnPacket(this.armorStand, this.standPos);
        PacketPlayOutEntityMetadata armorMeta = new PacketPlayOutEntityMetadata(this.armorStand.ae(), this.armorStand.ai(), true);
        PacketPlayOutSpawnEntity cloudSpawn = this.createSpawnPacket(this.areaCloud, this.cloudPos);
        PacketPlayOutEntityMetadata cloudMeta = new PacketPlayOutEntityMetadata(this.areaCloud.ae(), this.areaCloud.ai(), true);
        // au is set to a list holding only the stand before the mount packet is built from the
        // cloud, so the stand is the entity the packet names.
        this.areaCloud.au = ImmutableList.of(this.armorStand);
        PacketPlayOutMount cloudMount = new PacketPlayOutMount(this.areaCloud);
        for (int i = 0; i < canSee.size(); ++i) {
            TrackedPlayer trackedPlayer = (TrackedPlayer)canSee.get(i);
            if (!trackedPlayer.canReceivePackets()) continue;
            this.sendPacket(trackedPlayer.player, armorSpawn);
            this.sendPacket(trackedPlayer.player, armorMeta);
            this.sendPacket(trackedPlayer.player, cloudSpawn);
            this.sendPacket(trackedPlayer.player, cloudMeta);
            this.sendPacket(trackedPlayer.player, cloudMount);
        }
    }

    @Override
    public void showTo(TrackedPlayer trackedPlayer) {
        PacketPlayOutSpawnEntity armorSpawn = this.createSpawnPacket(this.armorStand, this.standPos);
        PacketPlayOutEntityMetadata armorMeta = new PacketPlayOutEntityMetadata(this.armorStand.ae(), this.armorStand.ai(), true);
        PacketPlayOutSpawnEntity cloudSpawn = this.createSpawnPacket(this.areaCloud, this.cloudPos);
        PacketPlayOutEntityMetadata cloudMeta = new PacketPlayOutEntityMetadata(this.areaCloud.ae(), this.areaCloud.ai(), true);
        this.sendPacket(trackedPlayer.player, armorSpawn);
        this.sendPacket(trackedPlayer.player, armorMeta);
        this.sendPacket(trackedPlayer.player, cloudSpawn);
        this.sendPacket(trackedPlayer.player, cloudMeta);
        this.areaCloud.au = ImmutableList.of(this.armorStand);
        PacketPlayOutMount packet = new PacketPlayOutMount(this.areaCloud);
        this.sendPacket(trackedPlayer.player, packet);
    }

    @Override
    public void hideFrom(TrackedPlayer trackedPlayer) {
        this.sendPacket(trackedPlayer.player, this.destroyPacket);
    }

    @Override
    public void sendColoredEquipment(List canSee, int customModelData) {
        PacketPlayOutEntityEquipment equipmentPacket = this.coloredEquipment(customModelData);
        for (int i = 0; i < canSee.size(); ++i) {
            TrackedPlayer trackedPlayer = (TrackedPlayer)canSee.get(i);
            if (!trackedPlayer.canReceivePackets()) continue;
            this.sendPacket(trackedPlayer.player, equipmentPacket);
        }
    }

    @Override
    public void sendEquipmentTo(TrackedPlayer trackedPlayer, int customModelData) {
        PacketPlayOutEntityEquipment equipmentPacket = this.coloredEquipment(customModelData);
        if (trackedPlayer.canReceivePackets()) {
            this.sendPacket(trackedPlayer.player, equipmentPacket);
        }
    }

    @Override
    public void sendEquipment(List canSee, int customModelData) {
        PacketPlayOutEntityEquipment equipmentPacket = this.cachedEquipment(customModelData);
        for (int i = 0; i < canSee.size(); ++i) {
            TrackedPlayer trackedPlayer = (TrackedPlayer)canSee.get(i);
            if (!trackedPlayer.canReceivePackets()) continue;
            this.sendPacket(trackedPlayer.player, equipmentPacket);
        }
    }

    @Override
    public void sendItemStack(Player player, List canSee, ItemStack selected) {
        net.minecraft.world.item.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(selected);
        NBTTagCompound tag = nmsItemStack.t();
        Player skipped = null;
        if (tag != null) {
            NBTTagCompound display = tag.p("display");
            display.r("Lore");
            display.r("Name");
            tag.r("AttributeModifiers");
            tag.r("PublicBukkitValues");
            tag.r("itemsadder");
            // a player's own head is not shown back to that player
            if (player != null && nmsItemStack.a(Items.rt)) {
                NBTTagCompound skullOwner = nmsItemStack.b("SkullOwner");
                if (skullOwner != null && skullOwner.b("Id") && player.getUniqueId().equals(skullOwner.a("Id"))) {
                    skipped = player;
                }
            }
        }
        ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> items = new ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>>();
        items.add(new Pair<>(this.equipSlot, nmsItemStack));
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(this.armorStand.ae(), items);
        for (int i = 0; i < canSee.size(); ++i) {
            TrackedPlayer trackedPlayer = (TrackedPlayer)canSee.get(i);
            if (!trackedPlayer.canReceivePackets() || trackedPlayer.player == skipped) continue;
            this.sendPacket(trackedPlayer.player, packet);
        }
    }

    /**
     * Two branches: a small stand with a playerSkin gets a skull from the base class, and any
     * other stand gets a new Items.pF stack of one with CustomModelData and CustomPotionColor.
     * plainColor picks the fixed constant instead of this.color, and enchanted adds Enchantments.m
     * at level 1.
     */
    private net.minecraft.world.item.ItemStack buildItem(int customModelData, boolean plainColor) {
        net.minecraft.world.item.ItemStack nmsItemStack;
        if (this.small && this.playerSkin != null) {
            ItemStack bukkitItemStack = EntityPacketsBase.createSkull(this.playerSkin);
            nmsItemStack = CraftItemStack.asNMSCopy(bukkitItemStack);
        } else {
            nmsItemStack = new net.minecraft.world.item.ItemStack(Items.pF, 1);
            nmsItemStack.u().a("CustomModelData", customModelData);
            if (plainColor) {
                nmsItemStack.u().a("CustomPotionColor", 16744062);
            } else {
                nmsItemStack.u().a("CustomPotionColor", this.color);
            }
            if (this.enchanted) {
                nmsItemStack.a(Enchantments.m, 1);
            }
        }
        // Written after both branches so the skull path also carries CustomModelData; in the other
        // branch it rewrites the same value.
        nmsItemStack.u().a("CustomModelData", customModelData);
        return nmsItemStack;
    }

    /**
     * On a miss in equipmentCache1, the packet is built and stored under customModelData. The
     * stored packet keeps the item as first built, so later changes to enchanted or playerSkin do
     * not reach an entry already stored.
     */
    private PacketPlayOutEntityEquipment cachedEquipment(int customModelData) {
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment)this.equipmentCache1.get(customModelData);
        if (packet == null) {
            net.minecraft.world.item.ItemStack nmsItemStack = this.buildItem(customModelData, true);
            ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> items = new ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>>();
            items.add(new Pair<>(this.equipSlot, nmsItemStack));
            packet = new PacketPlayOutEntityEquipment(this.armorStand.ae(), items);
            this.equipmentCache1.put(customModelData, packet);
        }
        return packet;
    }

    /**
     * Same as cachedEquipment but keyed in equipmentCache0 and colored with this.color. A later
     * change to color does not reach an id already cached.
     */
    private PacketPlayOutEntityEquipment coloredEquipment(int customModelData) {
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment)this.equipmentCache0.get(customModelData);
        if (packet == null) {
            net.minecraft.world.item.ItemStack nmsItemStack = this.buildItem(customModelData, false);
            ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> items = new ArrayList<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>>();
            items.add(new Pair<>(this.equipSlot, nmsItemStack));
            packet = new PacketPlayOutEntityEquipment(this.armorStand.ae(), items);
            this.equipmentCache0.put(customModelData, packet);
        }
        return packet;
    }

    @Override
    public void sendMetadata(List canSee) {
        if (!this.forceTeleport && (canSee.size() == 0 || !this.forceRefresh)) {
            return;
        }
        this.sendMetadataItems(canSee, this.poseMetadata);
        this.forceRefresh = false;
    }

    @Override
    public void sendTeleport(boolean lookAt, LivingEntity entity, List players) {
        if (!this.forceTeleport && (players.size() == 0 || !this.teleportDirty)) {
            return;
        }
        if (lookAt) {
            this.updateMovement(entity, players);
            return;
        }
        boolean sendYaw = false;
        byte yawByte = this.yawToByte(this.location.getYaw());
        // The stand's teleport goes out when the yaw byte changed or on every 100th tick; at
        // tickCounter 200 it is sent even if unchanged.
        if (CustomEntityManager.tickCounter % 100 == 0 || this.yawByte != yawByte) {
            sendYaw = true;
        }
        // The shared containers are filled at most once per call and then reused for every later
        // ProtocolLib player in the loop.
        boolean cloudPacketBuilt = false;
        for (int i = 0; i < players.size(); ++i) {
            TrackedPlayer trackedPlayer = (TrackedPlayer)players.get(i);
            if (!trackedPlayer.canReceivePackets() || !trackedPlayer.canReceiveMovement()) continue;
            // && binds tighter than ||, so this reads as !directPackets || (protocolTranslation &&
            // check). The ProtocolLib path is taken unless raw packets are on and the version
            // check fails or is off.
            if (!Config.directPackets || Main.protocolTranslation && trackedPlayer.differsFromProtocol(SharedConstants.c())) {
                if (!cloudPacketBuilt) {
                    if (this.boundPacket == null) {
                        this.boundPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                        // The entity id is written only when the container is created, since
                        // cloudEntityId does not change.
                        this.boundPacket.getModifier().write(0, this.cloudEntityId);
                    }
                    this.boundPacket.getModifier().write(1, this.cloudPos.x);
                    this.boundPacket.getModifier().write(2, this.cloudPos.y);
                    this.boundPacket.getModifier().write(3, this.cloudPos.z);
                    // The cloud's packet always has zero for both angle bytes and false; only the
                    // stand's packet carries the yaw.
                    this.boundPacket.getModifier().write(4, (byte) 0);
                    this.boundPacket.getModifier().write(5, (byte) 0);
                    this.boundPacket.getModifier().write(6, false);
                    // reloadPacket is filled only when sendYaw is set, and it is sent below
                    // only under the same flag, so a null container is never sent.
                    if (sendYaw) {
                        if (this.reloadPacket == null) {
                            this.reloadPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                            this.reloadPacket.getModifier().write(0, this.standEntityId);
                        }
                        this.reloadPacket.getModifier().write(1, this.standPos.x);
                        this.reloadPacket.getModifier().write(2, this.standPos.y);
                        this.reloadPacket.getModifier().write(3, this.standPos.z);
                        this.reloadPacket.getModifier().write(4, yawByte);
                        this.reloadPacket.getModifier().write(5, (byte) 0);
                        this.reloadPacket.getModifier().write(6, false);
                    }
                    cloudPacketBuilt = true;
                }
                this.sendPacket(trackedPlayer.player, this.boundPacket);
                if (!sendYaw) continue;
                this.sendPacket(trackedPlayer.player, this.reloadPacket);
                continue;
            }
            // Raw path, used when direct packets are on and no version translation is needed; it
            // allocates fresh buffers for each player.
            this.sendRawTeleport(yawByte, sendYaw, trackedPlayer.player, this.cloudPos, this.standPos);
        }
        // Remembered so the next call can spot a change; the flag is cleared after all players are
        // handled.
        this.yawByte = yawByte;
        this.teleportDirty = false;
    }

    public void updateMovement(LivingEntity entity, List players) {
        // Runs before any of the smoothing location fields are read below.
        this.updateSmoothing();
        // Unlike sendTeleport, yaw here goes out only on every 100th tick, whatever its change.
        boolean sendYaw = CustomEntityManager.tickCounter % 100 == 0;
        byte yawByte = this.yawToByte(this.location.getYaw());
        boolean cloudPacketBuilt = false;
        for (int i = 0; i < players.size(); ++i) {
            TrackedPlayer trackedPlayer = (TrackedPlayer)players.get(i);
            if (!trackedPlayer.canReceivePackets() || !trackedPlayer.canReceiveMovement()) continue;
            // The player who is the given entity gets boundLocation and reloadLocation; everyone
            // else gets boundTarget and reloadTarget.
            boolean isOwner = trackedPlayer.player == entity;
            if (!Config.directPackets || Main.protocolTranslation && trackedPlayer.differsFromProtocol(SharedConstants.c())) {
                if (this.boundPacket == null) {
                    this.boundPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                    this.boundPacket.getModifier().write(0, this.cloudEntityId);
                }
                // reloadPacket is created under the same tickCounter test that
                // updateTeleportPackets uses before writing it.
                if (sendYaw && this.reloadPacket == null) {
                    this.reloadPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                    this.reloadPacket.getModifier().write(0, this.standEntityId);
                }
                // The containers are shared, so the owner's write overwrites them, and resetting
                // the flag makes the next non-owner rewrite the targets. For players [A, owner,
                // B]: A writes targets, the owner writes locations, and B writes targets again.
                if (isOwner) {
                    this.updateTeleportPackets(this.boundLocation, this.reloadLocation);
                    cloudPacketBuilt = false;
                } else if (!cloudPacketBuilt) {
                    this.updateTeleportPackets(this.boundTarget, this.reloadTarget);
                    cloudPacketBuilt = true;
                }
                this.sendPacket(trackedPlayer.player, this.boundPacket);
                if (!sendYaw) continue;
                this.sendPacket(trackedPlayer.player, this.reloadPacket);
                continue;
            }
            if (isOwner) {
                this.sendRawTeleport(yawByte, sendYaw, trackedPlayer.player, this.boundLocation, this.reloadLocation);
                continue;
            }
            this.sendRawTeleport(yawByte, sendYaw, trackedPlayer.player, this.boundTarget, this.reloadTarget);
        }
        this.teleportDirty = false;
    }

    private void updateTeleportPackets(Coords cloudPos, Coords standPos) {
        // Repeats the caller's tickCounter test; the yaw byte is recomputed from the current
        // location, not passed in.
        boolean sendYaw = CustomEntityManager.tickCounter % 100 == 0;
        this.boundPacket.getModifier().write(1, cloudPos.x);
        this.boundPacket.getModifier().write(2, cloudPos.y);
        this.boundPacket.getModifier().write(3, cloudPos.z);
        if (sendYaw) {
            this.reloadPacket.getModifier().write(1, standPos.x);
            this.reloadPacket.getModifier().write(2, standPos.y);
            this.reloadPacket.getModifier().write(3, standPos.z);
            this.reloadPacket.getModifier().write(4, this.yawToByte(this.location.getYaw()));
        }
    }

    /**
     * Hand-built teleport bytes: packet id, entity id through d(), three doubles, two angle bytes
     * and a boolean. The 30-byte capacity is only a starting size for the buffer. The stand's
     * packet follows only when sendYaw is true.
     */
    private void sendRawTeleport(byte yawByte, boolean sendYaw, Player player, Coords cloudPos, Coords standPos) {
        // 98 is the entity teleport packet id
        PacketDataSerializer data = new PacketDataSerializer(Unpooled.buffer(30));
        data.writeByte(98);
        data.d(this.cloudEntityId);
        data.writeDouble(cloudPos.x);
        data.writeDouble(cloudPos.y);
        data.writeDouble(cloudPos.z);
        data.writeByte(0);
        data.writeByte(0);
        data.writeBoolean(false);
        PacketSender.sendRaw(player, data);
        if (sendYaw) {
            PacketDataSerializer dataStand = new PacketDataSerializer(Unpooled.buffer(30));
            dataStand.writeByte(98);
            dataStand.d(this.standEntityId);
            dataStand.writeDouble(standPos.x);
            dataStand.writeDouble(standPos.y);
            dataStand.writeDouble(standPos.z);
            dataStand.writeByte(yawByte);
            dataStand.writeByte(0);
            dataStand.writeBoolean(false);
            PacketSender.sendRaw(player, dataStand);
        }
    }

    @Override
    public void sendFlags(List canSee) {
        if (canSee.size() == 0) {
            return;
        }
        if (this.onFire) {
            this.flagsItem.a((byte)((Byte)this.flagsItem.b() | 1));
        } else {
            this.flagsItem.a((byte)((Byte)this.flagsItem.b() & -2));
        }
        this.sendMetadataItems(canSee, this.flagsMetadata);
    }

    private void sendMetadataItems(List canSee, ImmutableList items) {
        // The potionPacket container is cached across calls, but its list is rewritten once per
        // call, because pose and flags sends pass different lists.
        boolean metaPacketBuilt = false;
        for (int i = 0; i < canSee.size(); ++i) {
            TrackedPlayer trackedPlayer = (TrackedPlayer)canSee.get(i);
            // Players failing either check get no metadata.
            if (!trackedPlayer.canReceivePackets() || !trackedPlayer.canReceiveMetadata()) continue;
            if (!Config.directPackets || Main.protocolTranslation && trackedPlayer.differsFromProtocol(SharedConstants.c())) {
                if (this.potionPacket == null) {
                    this.potionPacket = new PacketContainer(PacketType.Play.Server.ENTITY_METADATA);
                    this.potionPacket.getModifier().write(0, this.standEntityId);
                }
                if (!metaPacketBuilt) {
                    this.potionPacket.getModifier().write(1, items);
                    metaPacketBuilt = true;
                }
                this.sendPacket(trackedPlayer.player, this.potionPacket);
                continue;
            }
            // 77 is the entity metadata packet id
            PacketDataSerializer dataMetaFlags = new PacketDataSerializer(Unpooled.buffer(30));
            dataMetaFlags.writeByte(77);
            dataMetaFlags.d(this.standEntityId);
            // Serializes only the passed entries into the raw buffer after the id and entity id.
            DataWatcher.a(items, dataMetaFlags);
            PacketSender.sendRaw(trackedPlayer.player, dataMetaFlags);
        }
    }

    @Override
    public void sendRawPacket(Player player, Object packet) {
        this.sendPacket(player, (Packet)packet);
    }

    public void sendPacket(Player player, Packet packet) {
        // When the player has no connection (field b is null), the packet is dropped without
        // error.
        ServerPlayerConnection connection = ((CraftPlayer)player).getHandle().b;
        if (connection != null) {
            connection.a(packet);
        }
    }
}
