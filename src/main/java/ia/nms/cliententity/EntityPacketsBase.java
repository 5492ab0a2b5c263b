/*
 * Holds the version-independent state of a display made of two entities that exist only as
 * packets: a vehicle whose position is cloudPos and a rider whose position is standPos. A subclass
 * found by reflection supplies the entities and the version-specific packets. create finds that
 * subclass's constructor, caches it and instantiates it. The subclass constructor must fill
 * cloudPos, standPos and both entity ids, because the position helpers and sendTeleport read them.
 * Movement updates the coordinate objects and raises teleportDirty; sendTeleport then sends one
 * ProtocolLib teleport packet per entity and clears the flag.
 */
package ia.nms.cliententity;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import de.erethon.headlib.HeadLib;

import ia.command.Coords;
import ia.command.MathUtil;
import ia.command.Offset;
import ia.command.PacketDelivery;
import ia.command.TrackedPlayer;
import ia.nms.reflect.ReflectUtil;
import ia.nms.packet.MountPacketWrapper;
import ia.nms.packet.PacketWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.Vector;

public abstract class EntityPacketsBase {

    public static final double STAND_HEIGHT = 1.975D, BODY_WIDTH = 0.562D, BOX_WIDTH = 0.4375D;
    @Deprecated
    public static final double SNEAK_EYE_HEIGHT = 1.5375D;
    /**
     * STAND_EYE_HEIGHT is added to the cloud's y to give the eye position.
     */
    public static final double PLAYER_HEIGHT = 1.8D, SNEAK_HEIGHT = 0.9D, SWIM_HEIGHT = 1.2D, STAND_EYE_HEIGHT = 1.413D;
    /**
     * Divisors that updateSmoothing passes to smoothToward; they are static, so changing them
     * affects every instance.
     */
    public static float positionSmoothing = 0.68F, rotationSmoothing = 3.0F;
    /**
     * One random id per class load, used as the owner id for every skull createSkull passes to
     * HeadLib.
     */
    private static final UUID skullOwnerId;

    /**
     * Map from model data number to a built equipment packet; v1_15_R1 keeps its colored potions
     * in equipmentCache0 and its fixed-color potions in equipmentCache1.
     */
    protected final HashMap equipmentCache0 = new HashMap();
    protected final HashMap equipmentCache1 = new HashMap();
    /**
     * ProtocolLib containers kept between calls; sendTeleport creates boundPacket and reloadPacket
     * on first use and rewrites their fields on each send.
     */
    protected PacketContainer boundPacket, reloadPacket, potionPacket;
    /**
     * The cloud's data watcher, kept by the implementations that read it.
     */
    protected Object cloudDataWatcher;
    public boolean onFire;
    /**
     * In updateSmoothing, the bound fields follow the cloud and the reload fields follow the
     * stand.
     */
    protected Coords boundLocation, reloadLocation, boundTarget, reloadTarget, standPos, cloudPos;
    public int cloudEntityId, standEntityId;
    public Location location;
    protected byte yawByte;
    /**
     * teleportDirty starts true so the first sendTeleport goes out; forceTeleport bypasses both
     * the dirty check and the empty-list check.
     */
    protected boolean teleportDirty = true, forceRefresh = true;
    public boolean forceTeleport = false;
    protected String playerSkin;
    protected final boolean small;
    protected boolean enchanted = false;
    /**
     * Potion color as 0xRRGGBB, white by default; read whenever colored equipment packets are
     * built.
     */
    protected int color = 0xFFFFFF;
    /**
     * Kept after the first successful lookup and shared by all instances.
     */
    static Constructor entityConstructor;
    public EquipmentSlot slot;
    protected double standYOffset;

    /**
     * Finds the subclass constructor taking (Location, EquipmentSlot, boolean, boolean). If the
     * lookup fails, it throws RuntimeException and leaves the cache empty, so the next call tries
     * again. If the constructor itself throws, the stack trace is printed and null is returned, so
     * callers must handle null.
     */
    public static EntityPacketsBase create(Location location, EquipmentSlot slot, boolean small, boolean marker) {
        if(entityConstructor == null) {
            entityConstructor = ReflectUtil.findImplConstructor(EntityPacketsBase.class, false, new Class[]{Location.class, EquipmentSlot.class, boolean.class, boolean.class});
            if(entityConstructor == null) throw new RuntimeException("Failed to get constructor for the client entity.");
        }
        try {
            EntityPacketsBase entityPacketsBase = (EntityPacketsBase) entityConstructor.newInstance(location, slot, small, marker);
            // slot is assigned after construction, so during construction the subclass has it only
            // as a parameter.
            entityPacketsBase.slot = slot;
            return entityPacketsBase;
        } catch(InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected EntityPacketsBase(Location location, boolean small) {
        this.small = small;
        // The clone leaves the caller's Location unchanged; pitch and yaw are zeroed so rotation
        // enters only through setYaw.
        this.location = location.clone();
        this.location.setPitch(0);
        this.location.setYaw(0);
    }

    protected static ItemStack createSkull(String name) {
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
        if(skull.getType() == Material.PLAYER_HEAD) {
            // A name longer than 16 characters, the limit for a player name, goes to HeadLib with
            // the shared random owner id; a shorter one sets the owner by name.
            if(name.length() > 16) {
                skull = HeadLib.setSkullOwner(skull, skullOwnerId, name);
            } else {
                SkullMeta meta = (SkullMeta) skull.getItemMeta();
                meta.setOwner(name);
                skull.setItemMeta(meta);
            }
        }
        return skull;
    }

    public void clearCaches() {
        equipmentCache0.clear();
        equipmentCache1.clear();
    }

    @Deprecated
    public abstract int getId();

    public double[] getCloudPosition() {
        return new double[]{cloudPos.x, cloudPos.y, cloudPos.z};
    }

    public double[] getStandPosition() {
        return new double[]{standPos.x, standPos.y, standPos.z};
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Eye height is measured from the cloud, not the stand: a cloud at y = 64 gives an eye y of
     * 65.413.
     */
    public double[] getEyePosition() {
        double[] eyePos = getCloudPosition();
        eyePos[1] += STAND_EYE_HEIGHT;
        return eyePos;
    }

    public Location getEyeLocation() {
        double[] eyePos = getCloudPosition();
        eyePos[1] += STAND_EYE_HEIGHT;
        return new Location(location.getWorld(), eyePos[0], eyePos[1], eyePos[2]);
    }

    /**
     * Starts from the eye position and lets MathUtil.applyOffset move it using the head position's
     * y and z and the north distance.
     */
    public double[] getPositionAt(double north) {
        double[] eyePos = getEyePosition();
        double[] headPos = getHeadPosition();
        MathUtil.applyOffset(eyePos, headPos[1], headPos[2], north);
        return eyePos;
    }

    /**
     * Head height is measured from the stand and uses SNEAK_EYE_HEIGHT: a stand at y = 64 gives
     * 65.5375.
     */
    public double[] getHeadPosition() {
        double[] headPos = getStandPosition();
        headPos[1] += SNEAK_EYE_HEIGHT;
        return headPos;
    }

    public abstract Vector getHeadPose();

    public abstract void setHeadPose(float x, float y, float z);

    /**
     * Only stores the yaw and marks the teleport dirty; sendTeleport converts it to the stand's
     * byte angle.
     */
    public void setYaw(float yaw) {
        location.setYaw(yaw);
        teleportDirty = true;
    }

    /**
     * The default applies the offset and hands off to setPosition, so it inherits that method's
     * early return and dirty flag.
     */
    public void moveWithOffset(double x, double y, double z, Offset modelOffset) {
        setPosition(x + modelOffset.x, y + modelOffset.y, z + modelOffset.z);
    }

    /**
     * An unchanged position returns at once and leaves teleportDirty as it was. Otherwise the
     * stand sits standYOffset above the cloud, and location follows the cloud.
     */
    public void setPosition(double x, double y, double z) {
        if(cloudPos.x == x && cloudPos.y == y && cloudPos.z == z) return;
        cloudPos.set(x, y, z);
        standPos.set(x, y + standYOffset, z);
        location.setX(x);
        location.setY(y);
        location.setZ(z);
        teleportDirty = true;
    }

    /**
     * Writes a coordinate object in place. location follows only when the object is standPos, and
     * teleportDirty is left untouched.
     */
    @Deprecated
    public void setVector(Coords position, double x, double y, double z) {
        position.x = x;
        position.y = y;
        position.z = z;
        if(position == standPos) {
            location.setX(x);
            location.setY(y);
            location.setZ(z);
        }
    }

    public void updateEquipment(List trackedPlayers, int itemId) {
        sendEquipment(trackedPlayers, itemId);
    }

    public void updateColoredEquipment(List trackedPlayers, int itemId) {
        sendColoredEquipment(trackedPlayers, itemId);
    }

    public abstract void sendSpawnPackets(List trackedPlayers);

    public abstract void showTo(TrackedPlayer trackedPlayer);

    public abstract void hideFrom(TrackedPlayer trackedPlayer);

    public abstract void sendColoredEquipment(List trackedPlayers, int itemId);

    public abstract void sendEquipmentTo(TrackedPlayer trackedPlayer, int itemId);

    public abstract void sendEquipment(List trackedPlayers, int itemId);

    public abstract void sendItemStack(Player player, List trackedPlayers, ItemStack itemStack);

    public abstract void sendMetadata(List trackedPlayers);

    /**
     * Returns early when nothing changed or nobody is watching, unless forceTeleport is set. The
     * cloud packet carries zero yaw and pitch, while the stand packet carries the stored yaw; both
     * say not on ground. The modifier indexes follow ProtocolLib's field order for
     * ENTITY_TELEPORT. teleportDirty is cleared even when no viewer could receive packets.
     */
    public void sendTeleport(boolean onGround, LivingEntity entity, List trackedPlayers) {
        if(!forceTeleport && (trackedPlayers.size() == 0 || !teleportDirty)) return;
        TrackedPlayer trackedPlayer;
        if(boundPacket == null) {
            boundPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
            boundPacket.getModifier().write(0, cloudEntityId);
        }
        boundPacket.getModifier().write(1, cloudPos.x);
        boundPacket.getModifier().write(2, cloudPos.y);
        boundPacket.getModifier().write(3, cloudPos.z);
        boundPacket.getModifier().write(4, (byte) 0x00);
        boundPacket.getModifier().write(5, (byte) 0x00);
        boundPacket.getModifier().write(6, false);
        if(reloadPacket == null) {
            reloadPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
            reloadPacket.getModifier().write(0, standEntityId);
        }
        reloadPacket.getModifier().write(1, standPos.x);
        reloadPacket.getModifier().write(2, standPos.y);
        reloadPacket.getModifier().write(3, standPos.z);
        reloadPacket.getModifier().write(4, yawToByte(location.getYaw()));
        reloadPacket.getModifier().write(5, (byte) 0);
        reloadPacket.getModifier().write(6, false);
        for(int index = 0; index < trackedPlayers.size(); index++) {
            trackedPlayer = (TrackedPlayer) trackedPlayers.get(index);
            if(trackedPlayer.canReceivePackets()) {
                // For each viewer, the cloud packet goes first and the stand packet second.
                sendPacket(trackedPlayer.player, boundPacket);
                sendPacket(trackedPlayer.player, reloadPacket);
            }
        }
        teleportDirty = false;
    }

    /**
     * For each pair, a copy of the live position is pulled toward the previous smoothed value and
     * becomes the new smoothed value. The location pair uses positionSmoothing and the target pair
     * uses rotationSmoothing; cloudPos and standPos themselves do not change.
     */
    public void updateSmoothing() {
        Coords boundLocTarget = cloudPos.copy();
        Coords reloadLocTarget = standPos.copy();
        smoothToward(boundLocTarget, boundLocation, positionSmoothing);
        smoothToward(reloadLocTarget, reloadLocation, positionSmoothing);
        boundLocation = boundLocTarget.copy();
        reloadLocation = reloadLocTarget.copy();
        Coords boundTargetTarget = cloudPos.copy();
        Coords reloadTargetTarget = standPos.copy();
        smoothToward(boundTargetTarget, boundTarget, rotationSmoothing);
        smoothToward(reloadTargetTarget, reloadTarget, rotationSmoothing);
        boundTarget = boundTargetTarget.copy();
        reloadTarget = reloadTargetTarget.copy();
    }

    public abstract void sendFlags(List trackedPlayers);

    public abstract void sendRawPacket(Player player, Object packet);

    /**
     * Maps degrees to the protocol's 256-step angle by truncation: 90 gives 64, and 270 gives 192,
     * which the cast turns into -64.
     */
    public static byte yawToByte(float yaw) {
        return (byte) (yaw * 256 / 360);
    }

    public void sendWrapped(Player player, PacketWrapper wrapper) {
        wrapper.sendTo(player);
    }

    public void sendPacket(Player player, PacketContainer packet) {
        PacketDelivery.send(player, packet, false);
    }

    /**
     * Mounts the given entity on the stand, not on the cloud, in one shared packet for all viewers
     * that can receive packets.
     */
    public void sendAttachment(List trackedPlayers, LivingEntity entity) {
        MountPacketWrapper mountPacket = new MountPacketWrapper();
        mountPacket.setVehicleId(standEntityId);
        mountPacket.setPassengerIds(new int[]{entity.getEntityId()});
        for(int index = 0; index < trackedPlayers.size(); index++) {
            TrackedPlayer tracked = (TrackedPlayer) trackedPlayers.get(index);
            if(tracked.canReceivePackets()) sendWrapped(tracked.player, mountPacket);
        }
    }

    /**
     * Stores the flag and lets the subclass write it and broadcast it.
     */
    public void setOnFire(List trackedPlayers, boolean onFire) {
        this.onFire = onFire;
        sendFlags(trackedPlayers);
    }

    public void setPlayerSkin(String skin) {
        playerSkin = skin;
    }

    public void markAllDirty() {
        forceRefresh = true;
        teleportDirty = true;
    }

    /**
     * Clearing the caches makes the next equipment send rebuild its packets with the new color;
     * this call itself sends only metadata.
     */
    public void setColorAndRefresh(int color, List trackedPlayers) {
        this.color = color;
        clearCaches();
        sendMetadata(trackedPlayers);
    }

    public int getColor() {
        return color;
    }

    public boolean getEnchanted() {
        return enchanted;
    }

    public void setEnchantedAndRefresh(boolean enchanted, List trackedPlayers) {
        this.enchanted = enchanted;
        clearCaches();
        sendMetadata(trackedPlayers);
    }

    /**
     * Divides the distance from target by factor: current 10, target 7 and factor 3 give 7 + 3 / 3
     * = 8. A factor below 1 moves current past its start, away from target.
     */
    public static void smoothToward(Coords current, Coords target, float factor) {
        current.x = target.x + (current.x - target.x) / factor;
        current.y = target.y + (current.y - target.y) / factor;
        current.z = target.z + (current.z - target.z) / factor;
    }

    static {
        skullOwnerId = UUID.randomUUID();
    }
}
