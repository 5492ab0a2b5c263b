/*
 * Sends client-side packets for an armor stand that carries one equipment item and rides an
 * area-effect cloud. The constructor creates both NMS entities and records their ids and
 * positions. It also uses reflection to pull the pose and flag DataWatcher entries out of the
 * stand's watcher map, so later changes write to those live entries. Spawning a viewer sends, in
 * order, the stand spawn, its metadata, the cloud spawn, its metadata and a mount packet.
 * Equipment packets are cached per customModelData. Teleport and metadata updates go out only when
 * forceTeleport or a dirty flag is set, and each viewer gets either raw serialized bytes or
 * ProtocolLib containers.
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
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class EquipmentDisplayPacketsV1_19R1 extends EntityPacketsBase {
   /**
    * Used only as a packet source: its id, watcher and fields feed every spawn, metadata and
    * equipment packet, and its id goes into the destroy packet.
    */
   private final EntityArmorStand armorStand;
   private final EntityAreaEffectCloud areaCloud;
   /**
    * Built once in the constructor with both entity ids, so hideFrom removes the stand and the
    * cloud with a single packet.
    */
   private final PacketPlayOutEntityDestroy destroyPacket;
   /**
    * Single-entry list handed to sendMetadata, so a pose update carries only the pose entry and
    * not the whole watcher.
    */
   private final ImmutableList poseItems;
   private final ImmutableList flagItems;
   /**
    * Taken from the stand's watcher map, so it is the same object the map holds. Writing to it
    * through a() changes what a full metadata packet built from ai() later contains.
    */
   private final DataWatcher.Item poseItem;
   private final DataWatcher.Item flagItem;
   private final EnumItemSlot equipSlot;

   public EquipmentDisplayPacketsV1_19R1(Location loc, EquipmentSlot equipSlot,
           boolean small, boolean marker) {
      super(loc, small);
      WorldServer nmsWorld = ((CraftWorld)loc.getWorld()).getHandle();
      this.armorStand = new EntityArmorStand(nmsWorld, loc.getX(), loc.getY(), loc.getZ());
      // Positions are read from the entity right after construction and are later passed to
      // createSpawnPacket in place of the entity's own position.
      this.standPos = new Coords(this.armorStand.cY().c, this.armorStand.cY().d, this.armorStand.cY().e);
      this.standEntityId = this.armorStand.ae();
      this.armorStand.e(true);
      this.armorStand.n(false);
      this.armorStand.j(true);
      this.armorStand.s(true);
      this.armorStand.t(marker);
      this.armorStand.o(0.0F);
      this.armorStand.p(0.0F);

      this.areaCloud = new EntityAreaEffectCloud(nmsWorld, loc.getX(), loc.getY(), loc.getZ());
      this.cloudEntityId = this.areaCloud.ae();
      this.cloudPos = new Coords(this.areaCloud.cY().c, this.areaCloud.cY().d, this.areaCloud.cY().e);
      this.areaCloud.S = Integer.MIN_VALUE;
      this.areaCloud.b(-1);
      this.areaCloud.d(Integer.MIN_VALUE);
      this.areaCloud.a(0.0F);
      // All four components are zero, so getRGB() returns 0, which is then passed to a().
      Color color = new Color(0, 0, 0, 0);
      this.areaCloud.a(color.getRGB());
      this.areaCloud.j(true);
      this.cloudDataWatcher = this.areaCloud.bt();
      // All four start from copy() and not as the same references as cloudPos or standPos. A later
      // write to boundLocation therefore goes to its own Coords.
      this.boundLocation = this.cloudPos.copy();
      this.reloadLocation = this.standPos.copy();
      this.boundTarget = this.cloudPos.copy();
      this.reloadTarget = this.standPos.copy();
      // Both ids are read here, once, so the packet always names this pair of entities.
      this.destroyPacket = new PacketPlayOutEntityDestroy(new int[]{this.armorStand.ae(), this.areaCloud.ae()});
      this.equipSlot = EnumItemSlot.a(SlotConverter.toNmsName(equipSlot));
      // The watcher map is private to DataWatcher, so its Int2ObjectMap field is found by type and
      // read off the stand's ai() object. The map is keyed by entry id, which is why map.get(0)
      // below gives the entry sendFlags edits.
      Int2ObjectMap map = (Int2ObjectMap)ReflectUtil.getFieldValue(ReflectUtil.findField(DataWatcher.class, Int2ObjectMap.class), this.armorStand.ai());
      // Only two pose entries can be picked: one when the slot is EnumItemSlot.a, the other for
      // every other slot. setHeadPose and sendSpawnPackets both rely on this same choice.
      this.poseItem = (DataWatcher.Item)map.get(this.equipSlot == EnumItemSlot.a ? EntityArmorStand.bK.a() : EntityArmorStand.bH.a());
      this.flagItem = (DataWatcher.Item)map.get(0);
      this.poseItems = ImmutableList.of(this.poseItem);
      this.flagItems = ImmutableList.of(this.flagItem);
   }

   @Override
   public int getId() {
      // Returns the stand's id, not the cloud's. Equipment and metadata packets all address the
      // stand.
      return this.armorStand.ae();
   }

   @Override
   public Vector getHeadPose() {
      // Reads the stand's cg field, not poseItem, which is what setHeadPose writes.
      return new Vector(this.armorStand.cg.b(), this.armorStand.cg.c(), this.armorStand.cg.d());
   }

   @Override
   public void setHeadPose(float x, float y, float z) {
      Vector3f vector3f = (Vector3f)this.poseItem.b();
      // The refresh flag is set only on a real change. Calling setHeadPose(10, 0, 0) twice sets
      // forceRefresh once, and the second call leaves the entry and the flag alone.
      if (vector3f.b() != x || vector3f.c() != y || vector3f.d() != z) {
         this.poseItem.a(new Vector3f(x, y, z));
         this.forceRefresh = true;
      }
   }

   @Override
   public void setYaw(float yaw) {
      // aZ is read by sendSpawnPackets and showTo as the stand's spawn yaw, so a yaw set here
      // appears in the next spawn.
      super.setYaw(yaw);
      this.armorStand.aZ = yaw;
      this.armorStand.o(yaw);
   }

   private PacketPlayOutSpawnEntity createSpawnPacket(Entity entity, Coords coords, double yaw) {
      // Position comes from the coords argument, not from the entity. The cloud is spawned with
      // yaw 0.0 and the stand with its aZ value.
      return new PacketPlayOutSpawnEntity(entity.ae(), entity.co(), coords.x, coords.y,
              coords.z, entity.ds(), entity.dq(), entity.ad(), 0,
              entity.dd(), yaw);
   }

   @Override
   public void sendSpawnPackets(List players) {
      //Show to players
      if (this.equipSlot == EnumItemSlot.a) {
         // The pose is copied from the watcher entry onto the stand before spawning, so the full
         // metadata packet below reflects the last setHeadPose.
         this.armorStand.d((Vector3f)this.poseItem.b());
      } else {
         // Same pose copy as the branch above, but through a() for every slot other than
         // EnumItemSlot.a, matching how poseItem was chosen.
         this.armorStand.a((Vector3f)this.poseItem.b());
      }
      // All five packets are built once, before the loop, and the same objects go to every viewer.
      PacketPlayOutSpawnEntity spawnPacket = this.createSpawnPacket(this.armorStand, this.standPos, this.armorStand.aZ);
      PacketPlayOutEntityMetadata entityMetadataPacket = new PacketPlayOutEntityMetadata(this.armorStand.ae(), this.armorStand.ai(), true);
      PacketPlayOutSpawnEntity spawnPacket2 = this.createSpawnPacket(this.areaCloud, this.cloudPos, 0.0D);
      PacketPlayOutEntityMetadata entityMetadataPacket2 = new PacketPlayOutEntityMetadata(this.areaCloud.ae(), this.areaCloud.ai(), true);
      // au is set to a list holding only the stand before the mount packet is built from the
      // cloud. Building the packet first would capture whatever au held before.
      this.areaCloud.au = ImmutableList.of(this.armorStand);
      PacketPlayOutMount mountPacket = new PacketPlayOutMount(this.areaCloud);

      for(int i = 0; i < players.size(); ++i) {
         TrackedPlayer trackedPlayer = (TrackedPlayer)players.get(i);
         if (trackedPlayer.canReceivePackets()) {
            this.sendPacket(trackedPlayer.player, spawnPacket);
            this.sendPacket(trackedPlayer.player, entityMetadataPacket);
            this.sendPacket(trackedPlayer.player, spawnPacket2);
            this.sendPacket(trackedPlayer.player, entityMetadataPacket2);
            // The mount comes last, after both spawns, so the viewer has already been sent both
            // ids it refers to.
            this.sendPacket(trackedPlayer.player, mountPacket);
         }
      }

   }

   @Override
   public void showTo(TrackedPlayer trackedPlayer) {
      // Builds the same five packets as sendSpawnPackets, for one viewer. Unlike sendSpawnPackets,
      // it does not check canReceivePackets.
      if (this.equipSlot == EnumItemSlot.a) {
         this.armorStand.d((Vector3f)this.poseItem.b());
      } else {
         this.armorStand.a((Vector3f)this.poseItem.b());
      }
      PacketPlayOutSpawnEntity spawnPacket = this.createSpawnPacket(this.armorStand, this.standPos, this.armorStand.aZ);
      PacketPlayOutEntityMetadata entityMetadataPacket = new PacketPlayOutEntityMetadata(this.armorStand.ae(), this.armorStand.ai(), true);
      PacketPlayOutSpawnEntity spawnPacket2 = this.createSpawnPacket(this.areaCloud, this.cloudPos, 0.0D);
      PacketPlayOutEntityMetadata entityMetadataPacket2 = new PacketPlayOutEntityMetadata(this.areaCloud.ae(), this.areaCloud.ai(), true);
      this.sendPacket(trackedPlayer.player, spawnPacket);
      this.sendPacket(trackedPlayer.player, entityMetadataPacket);
      this.sendPacket(trackedPlayer.player, spawnPacket2);
      this.sendPacket(trackedPlayer.player, entityMetadataPacket2);
      this.areaCloud.au = ImmutableList.of(this.armorStand);
      PacketPlayOutMount mountPacket = new PacketPlayOutMount(this.areaCloud);
      this.sendPacket(trackedPlayer.player, mountPacket);
   }

   @Override
   public void hideFrom(TrackedPlayer trackedPlayer) {
      this.sendPacket(trackedPlayer.player, this.destroyPacket);
   }


   @Override
   public void sendColoredEquipment(List players, int customModelData) {
      // The packet is built or fetched before the loop, so the cache is filled even when no viewer
      // can receive it. It uses the item tinted with color, from equipmentCache0.
      PacketPlayOutEntityEquipment packetPlayOutEntityEquipment = this.buildEquipmentPacket(customModelData);

      for(int i = 0; i < players.size(); ++i) {
         TrackedPlayer trackedPlayer = (TrackedPlayer)players.get(i);
         if (trackedPlayer.canReceivePackets()) {
            this.sendPacket(trackedPlayer.player, packetPlayOutEntityEquipment);
         }
      }

   }

   @Override
   public void sendEquipmentTo(TrackedPlayer trackedPlayer, int customModelData) {
      // The cache is filled before the receive check, so a viewer who can't receive still causes
      // the packet to be built.
      PacketPlayOutEntityEquipment packetPlayOutEntityEquipment = this.buildEquipmentPacket(customModelData);
      if (trackedPlayer.canReceivePackets()) {
         this.sendPacket(trackedPlayer.player, packetPlayOutEntityEquipment);
      }

   }

   @Override
   public void sendEquipment(List players, int customModelData) {
      // Uses equipmentCache1, the forced-tint item, unlike sendColoredEquipment, which uses color.
      PacketPlayOutEntityEquipment packetPlayOutEntityEquipment = this.cachedEquipmentPacket(customModelData);

      for(int i = 0; i < players.size(); ++i) {
         TrackedPlayer trackedPlayer = (TrackedPlayer)players.get(i);
         if (trackedPlayer.canReceivePackets()) {
            this.sendPacket(trackedPlayer.player, packetPlayOutEntityEquipment);
         }
      }
   }

   @Override
   public void sendItemStack(Player player, List players, ItemStack item) {
      // The tag edits below act on this NMS copy only, so the caller's ItemStack keeps its lore,
      // name and other values.
      net.minecraft.world.item.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(item);
      NBTTagCompound tag = nmsItemStack.u();
      Player skipped = null;
      if (tag != null) {
         NBTTagCompound display = tag.p("display");
         display.r("Lore");
         display.r("Name");
         tag.r("AttributeModifiers");
         tag.r("PublicBukkitValues");
         tag.r("itemsadder");
         // With a null player the skull check is skipped and every receiving viewer gets the
         // packet.
         if (player != null && nmsItemStack.a(Items.sk)) {
            NBTTagCompound skullOwner = nmsItemStack.b("SkullOwner");
            // When the item is Items.sk and its SkullOwner Id equals this player's UUID, that
            // player alone is left out of the send below.
            if (skullOwner != null && skullOwner.b("Id") && player.getUniqueId().equals(skullOwner.a("Id"))) {
               skipped = player;
            }
         }
      }

      List pairs = new ArrayList();
      // The packet is built fresh on every call and not cached, because the item comes from the
      // caller.
      pairs.add(new Pair(this.equipSlot, nmsItemStack));
      PacketPlayOutEntityEquipment packetPlayOutEntityEquipment = new PacketPlayOutEntityEquipment(this.armorStand.ae(), pairs);

      for(int i = 0; i < players.size(); ++i) {
         TrackedPlayer trackedPlayer = (TrackedPlayer)players.get(i);
         if (trackedPlayer.canReceivePackets() && trackedPlayer.player != skipped) {
            this.sendPacket(trackedPlayer.player, packetPlayOutEntityEquipment);
         }
      }
   }

   /**
    * Without a skin the item is Items.qs, tinted through CustomPotionColor; force swaps in a fixed
    * colour instead of color. CustomModelData is written again at the end so the skull
    * branch carries it as well.
    */
   private net.minecraft.world.item.ItemStack buildItem(int customModelData, boolean force) {
      net.minecraft.world.item.ItemStack nmsItemStack;
      if (this.small && this.playerSkin != null) {
         ItemStack head = createSkull(this.playerSkin);
         nmsItemStack = CraftItemStack.asNMSCopy(head);
      } else {
         nmsItemStack = new net.minecraft.world.item.ItemStack(Items.qs, 1);
         nmsItemStack.v().a("CustomModelData", customModelData);
         if (force) {
            nmsItemStack.v().a("CustomPotionColor", 16744062);
         } else {
            nmsItemStack.v().a("CustomPotionColor", this.color);
         }

         if (this.enchanted) {
            nmsItemStack.a(Enchantments.n, 1);
         }
      }

      nmsItemStack.v().a("CustomModelData", customModelData);
      return nmsItemStack;
   }

   /**
    * Packets are cached per customModelData in a separate map from buildEquipmentPacket, because
    * the forced tint gives a different item for the same value. A cached packet stays as it is
    * when color, enchanted or skin change later.
    */
   private PacketPlayOutEntityEquipment cachedEquipmentPacket(int customModelData) {
      PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment)this.equipmentCache1.get(customModelData);
      if (packet == null) {
         net.minecraft.world.item.ItemStack nmsItemStack = this.buildItem(customModelData, true);
         List playerInfos = new ArrayList();
         playerInfos.add(new Pair(this.equipSlot, nmsItemStack));
         packet = new PacketPlayOutEntityEquipment(this.armorStand.ae(), playerInfos);
         this.equipmentCache1.put(customModelData, packet);
      }

      return packet;
   }

   private PacketPlayOutEntityEquipment buildEquipmentPacket(int customModelData) {
      // Cached by customModelData alone, with the item tinted by color as it was on first build.
      // For example, a call with 5, a change of color, and another call with 5 send the same
      // packet.
      PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment)this.equipmentCache0.get(customModelData);
      if (packet == null) {
         net.minecraft.world.item.ItemStack nmsItemStack = this.buildItem(customModelData, false);
         List playerInfos = new ArrayList();
         playerInfos.add(new Pair(this.equipSlot, nmsItemStack));
         packet = new PacketPlayOutEntityEquipment(this.armorStand.ae(), playerInfos);
         this.equipmentCache0.put(customModelData, packet);
      }

      return packet;
   }


   @Override
   public void sendMetadata(List players) {
      // forceTeleport sends even to an empty list; otherwise both viewers and a pending pose change
      // are needed. The flag is cleared only after sending.
      if (this.forceTeleport || players.size() != 0 && this.forceRefresh) {
         this.sendMetadata(players, this.poseItems);
         this.forceRefresh = false;
      }

   }

   @Override
   public void sendTeleport(boolean lookAt, LivingEntity target, List players) {
      // A teleport goes out only when forceTeleport is set, or when there are viewers and
      // teleportDirty is set.
      if (this.forceTeleport || players.size() != 0 && this.teleportDirty) {
         if (lookAt) {
            // The lookAt path returns early, so yawByte is not updated here and updateLookAt
            // clears teleportDirty itself.
            this.updateLookAt(target, players);
            return;
         }

         boolean sharedPacketsFilled = false;
         byte newByteYaw = yawToByte(this.location.getYaw());
         // The stand is teleported only on every hundredth tick or when the yaw byte changed. At
         // tickCounter 200, 200 % 100 is 0, so the stand is sent even if the yaw is unchanged.
         boolean sendHead = CustomEntityManager.tickCounter % 100 == 0 || this.yawByte != newByteYaw;

         for(int i = 0; i < players.size(); ++i) {
            TrackedPlayer trackedPlayer = (TrackedPlayer)players.get(i);
            if (trackedPlayer.canReceivePackets() && trackedPlayer.canReceiveMovement()) {
               // Raw bytes are used when directPackets is on, unless protocolTranslation is on and
               // the viewer's protocol differs from the server's; in that case the ProtocolLib
               // containers are used.
               if (Config.directPackets && (!Main.protocolTranslation || !trackedPlayer.differsFromProtocol(SharedConstants.c()))) {
                  this.sendRawTeleport(newByteYaw, sendHead, trackedPlayer.player, this.cloudPos, this.standPos);
               } else {
                  // The containers are filled at most once per call and then reused for every
                  // non-raw viewer, because all of them get the same positions.
                  if (!sharedPacketsFilled) {
                     // Each container is created once, with its entity id in field 0. Later calls
                     // rewrite only the other fields.
                     if (this.boundPacket == null) {
                        this.boundPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                        this.boundPacket.getModifier().write(0, this.cloudEntityId);
                     }

                     this.boundPacket.getModifier().write(1, this.cloudPos.x);
                     this.boundPacket.getModifier().write(2, this.cloudPos.y);
                     this.boundPacket.getModifier().write(3, this.cloudPos.z);
                     this.boundPacket.getModifier().write(4, (byte)0);
                     this.boundPacket.getModifier().write(5, (byte)0);
                     this.boundPacket.getModifier().write(6, false);
                     if (sendHead) {
                        if (this.reloadPacket == null) {
                           this.reloadPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                           this.reloadPacket.getModifier().write(0, this.standEntityId);
                        }

                        this.reloadPacket.getModifier().write(1, this.standPos.x);
                        this.reloadPacket.getModifier().write(2, this.standPos.y);
                        this.reloadPacket.getModifier().write(3, this.standPos.z);
                        this.reloadPacket.getModifier().write(4, newByteYaw);
                        this.reloadPacket.getModifier().write(5, (byte)0);
                        this.reloadPacket.getModifier().write(6, false);
                     }

                     sharedPacketsFilled = true;
                  }

                  // The cloud is teleported to every moving viewer on every sent update, and the
                  // stand only when sendHead is set.
                  this.sendPacket(trackedPlayer.player, this.boundPacket);
                  if (sendHead) {
                     this.sendPacket(trackedPlayer.player, this.reloadPacket);
                  }
               }
            }
         }

         // yawByte holds the byte-encoded yaw, so the comparison above checks a float against its
         // byte form.
         this.yawByte = newByteYaw;
         // Cleared only after every viewer has been handled, so the next call sends again only
         // when something marks it dirty.
         this.teleportDirty = false;
      }

   }

   public void updateLookAt(LivingEntity target, List players) {
      // updateSmoothing runs first, so the four Coords sent below hold its results for this tick.
      this.updateSmoothing();
      boolean sharedPacketsFilled = false;
      // Unlike sendTeleport, a yaw change doesn't trigger the stand teleport here; only the
      // 100-tick rhythm does.
      boolean sendHead = CustomEntityManager.tickCounter % 100 == 0;
      byte newByteYaw = yawToByte(this.location.getYaw());

      for(int i = 0; i < players.size(); ++i) {
         TrackedPlayer trackedPlayer = (TrackedPlayer)players.get(i);
         if (trackedPlayer.canReceivePackets() && trackedPlayer.canReceiveMovement()) {
            // The viewer who is the target gets boundLocation and reloadLocation, and every other
            // viewer gets boundTarget and reloadTarget.
            boolean isTarget = trackedPlayer.player == target;
            if (Config.directPackets && (!Main.protocolTranslation || !trackedPlayer.differsFromProtocol(SharedConstants.c()))) {
               if (isTarget) {
                  this.sendRawTeleport(newByteYaw, sendHead, trackedPlayer.player, this.boundLocation, this.reloadLocation);
               } else {
                  this.sendRawTeleport(newByteYaw, sendHead, trackedPlayer.player, this.boundTarget, this.reloadTarget);
               }
            } else {
               if (this.boundPacket == null) {
                  this.boundPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                  this.boundPacket.getModifier().write(0, this.cloudEntityId);
               }

               if (sendHead && this.reloadPacket == null) {
                  this.reloadPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                  this.reloadPacket.getModifier().write(0, this.standEntityId);
               }

               // The self coordinates are written for each target send, and the other coordinates
               // again for the next other viewer after one.
               if (isTarget) {
                  this.updateTeleportPackets(this.boundLocation, this.reloadLocation);
                  sharedPacketsFilled = false;
               } else if (!sharedPacketsFilled) {
                  this.updateTeleportPackets(this.boundTarget, this.reloadTarget);
                  sharedPacketsFilled = true;
               }

               this.sendPacket(trackedPlayer.player, this.boundPacket);
               if (sendHead) {
                  this.sendPacket(trackedPlayer.player, this.reloadPacket);
               }
            }
         }
      }

      // yawByte is not written here, so the next non-lookAt sendTeleport compares against the last
      // value it stored itself.
      this.teleportDirty = false;
   }

   private void updateTeleportPackets(Coords cds, Coords ch) {
      // Recomputed from the same tickCounter as the caller, so the two agree on whether
      // reloadPacket exists and should be filled.
      boolean sendHead = CustomEntityManager.tickCounter % 100 == 0;
      // Only the coordinates and the stand yaw are rewritten. Ids were set when the containers
      // were created, and the other fields stay as sendTeleport last wrote them.
      this.boundPacket.getModifier().write(1, cds.x);
      this.boundPacket.getModifier().write(2, cds.y);
      this.boundPacket.getModifier().write(3, cds.z);
      if (sendHead) {
         this.reloadPacket.getModifier().write(1, ch.x);
         this.reloadPacket.getModifier().write(2, ch.y);
         this.reloadPacket.getModifier().write(3, ch.z);
         this.reloadPacket.getModifier().write(4, yawToByte(this.location.getYaw()));
      }

   }

   // Writes entity teleport packets (id 102) directly to the player's connection.
   private void sendRawTeleport(byte newHeadRot, boolean sendHead, Player player, Coords coord, Coords hc) {
      // The 30-byte buffer is only a starting capacity: the id byte, three 8-byte doubles, two
      // bytes and a boolean already use 28 bytes before the entity id is counted, and a Netty
      // buffer grows as needed.
      PacketDataSerializer packetdataserializer = new PacketDataSerializer(Unpooled.buffer(30));
      packetdataserializer.writeByte(102);
      // The cloud's teleport is always written with coord, and the stand's only when sendHead is
      // set, with hc and newHeadRot as its yaw byte.
      packetdataserializer.d(this.cloudEntityId);
      packetdataserializer.writeDouble(coord.x);
      packetdataserializer.writeDouble(coord.y);
      packetdataserializer.writeDouble(coord.z);
      packetdataserializer.writeByte(0);
      packetdataserializer.writeByte(0);
      packetdataserializer.writeBoolean(false);
      PacketSender.sendRaw(player, packetdataserializer);
      if (sendHead) {
         packetdataserializer = new PacketDataSerializer(Unpooled.buffer(30));
         packetdataserializer.writeByte(102);
         packetdataserializer.d(this.standEntityId);
         packetdataserializer.writeDouble(hc.x);
         packetdataserializer.writeDouble(hc.y);
         packetdataserializer.writeDouble(hc.z);
         packetdataserializer.writeByte(newHeadRot);
         packetdataserializer.writeByte(0);
         packetdataserializer.writeBoolean(false);
         PacketSender.sendRaw(player, packetdataserializer);
      }

   }

   @Override
   public void sendFlags(List players) {
      // Nothing is changed or sent when there are no viewers, so onFire is applied to the entry
      // only when it can go out.
      if (players.size() != 0) {
         if (this.onFire) {
            // onFire sets bit 0 and leaves the other bits as they are. For example, 0x20 | 1 gives
            // 0x21, and 0x21 & -2 gives 0x20 again, since -2 has every bit set except bit 0.
            this.flagItem.a((byte)((Byte)this.flagItem.b() | 1));
         } else {
            this.flagItem.a((byte)((Byte)this.flagItem.b() & -2));
         }

         this.sendMetadata(players, this.flagItems);
      }
   }

   /**
    * Sends only the entries in metaitems for the stand, so a pose or flag update doesn't resend
    * the whole watcher.
    */
   private void sendMetadata(List players, ImmutableList metaitems) {
      boolean sharedPacketsFilled = false;

      for(int i = 0; i < players.size(); ++i) {
         TrackedPlayer trackedPlayer = (TrackedPlayer)players.get(i);
         if (trackedPlayer.canReceivePackets() && trackedPlayer.canReceiveMetadata()) {
            if (Config.directPackets && (!Main.protocolTranslation || !trackedPlayer.differsFromProtocol(SharedConstants.c()))) {
               // Raw entity metadata packet (id 80)
               PacketDataSerializer packetdataserializer = new PacketDataSerializer(Unpooled.buffer(30));
               packetdataserializer.writeByte(80);
               packetdataserializer.d(this.standEntityId);
               // The entries are written straight into the serializer after the id, then sent with
               // PacketSender.sendRaw, skipping the container path.
               DataWatcher.a(metaitems, packetdataserializer);
               PacketSender.sendRaw(trackedPlayer.player, packetdataserializer);
            } else {
               // A single container serves both pose and flag updates. Each call rewrites field 1
               // with its own list before the first send, so the last call's list is what the
               // container holds.
               if (this.potionPacket == null) {
                  this.potionPacket = new PacketContainer(PacketType.Play.Server.ENTITY_METADATA);
                  this.potionPacket.getModifier().write(0, this.standEntityId);
               }

               if (!sharedPacketsFilled) {
                  this.potionPacket.getModifier().write(1, metaitems);
                  sharedPacketsFilled = true;
               }

               this.sendPacket(trackedPlayer.player, this.potionPacket);
            }
         }
      }

   }

   public void sendPacket(Player player, Packet packet) {
      // The connection is read from the handle's b field. When it is null, the packet is dropped
      // without an error.
      ServerPlayerConnection connection = ((CraftPlayer)player).getHandle().b;
      if (connection != null) {
         connection.a(packet);
      }

   }

   @Override
   public void sendRawPacket(Player player, Object packet) {
      // The cast throws ClassCastException for any object that isn't a Packet.
      this.sendPacket(player, (Packet)packet);
   }
}
