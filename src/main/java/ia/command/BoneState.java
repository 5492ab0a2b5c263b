package ia.command;

import ia.nms.cliententity.EntityPacketsBase;

import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One bone of one live model: the client-side entity that shows the bone's item, placed and posed
 * from the model's position and the current keyframe.
 */
public class BoneState {
    public final ActiveModel model;
    public final Bone bone;
    public final EntityPacketsBase renderer;
    private int modelData;
    /**
     * Hash of the unit scale key, so keyframes at scale 1-1-1 send nothing new at first.
     */
    private int scaleKey = "1-1-1".hashCode();
    private BoneState headState;
    private Seat mount;

    public BoneState(ActiveModel model, Bone bone) {
        this.model = model;
        this.bone = bone;
        // Hand bones hold their item in the matching hand; every other type wears it on the head.
        EquipmentSlot slot = bone.boneType == BoneType.RIGHT_HAND ? EquipmentSlot.HAND
                : bone.boneType == BoneType.LEFT_HAND ? EquipmentSlot.OFF_HAND : EquipmentSlot.HEAD;
        this.renderer = EntityPacketsBase.create(model.getLocation(), slot, model.blueprint.modelData.usePlayerHead, true);
        this.modelData = modelDataOf(bone.item);
        if (bone.boneType == BoneType.MOUNT) {
            // A MOUNT bone registers its seat with the model as soon as the bone exists.
            mount = new Seat(this);
            model.seats.add(mount);
        }
        // Runs last, since placing reads the renderer and bone set just above.
        resetPose();
    }

    private static int modelDataOf(ItemStack item) {
        ItemMeta meta = item == null ? null : item.getItemMeta();
        // 0 when there is no item, no meta or no custom model data.
        return meta != null && meta.hasCustomModelData() ? meta.getCustomModelData() : 0;
    }

    /**
     * Finds the state of the HEAD bone this bone turns with.
     */
    public void linkStates(Map<String, BoneState> states) {
        if (bone.headBone != null) {
            // All states must exist first; an unknown head id leaves this null.
            headState = states.get(bone.headBone.getId());
        }
    }

    public Seat getMount() {
        return mount;
    }

    /**
     * Puts the bone where the keyframe says, turned with the model (and with the head for head
     * bones), and shows the item of the keyframe's scale.
     */
    public void apply(Location location, BoneKeyframe firstKeyframe, BoneKeyframe keyframe) {
        // The item is resent only when the scale changes, not every frame.
        if (keyframe.scaleKey != scaleKey) {
            scaleKey = keyframe.scaleKey;
            showScaleItem();
        }
        place(location, keyframe.pos, keyframe.rot);
    }

    public void resetPose() {
        place(model.getLocation(), bone.pos, bone.rot);
    }

    private void place(Location location, Vec3 pos, Vec3 rot) {
        double yaw = model.getBodyYaw();
        // Offsets are in sixteenths of a block and turned by the body yaw in radians: pos.x 16 at
        // yaw π/2 moves z by 1.
        double x = pos.x / 16;
        double z = pos.z / 16;
        double cos = Math.cos(yaw);
        double sin = Math.sin(yaw);
        renderer.setPosition(location.getX() + x * cos - z * sin, location.getY() + pos.y / 16 - EntityPacketsBase.STAND_EYE_HEIGHT,
                location.getZ() + x * sin + z * cos);
        renderer.setYaw((float) Math.toDegrees(yaw));
        // Only a head bone with no other head state follows the model's pitch and its head yaw
        // relative to the body.
        if (bone.boneType == BoneType.HEAD && (headState == null || headState == this)) {
            renderer.setHeadPose(rot.x + (float) Math.toDegrees(model.getPitch()), rot.y + (float) Math.toDegrees(model.getYaw() - yaw), rot.z);
        } else {
            renderer.setHeadPose(rot.x, rot.y, rot.z);
        }
    }

    private void showScaleItem() {
        ItemStack item = bone.item;
        for (Map.Entry<String, ItemStack> entry : bone.scaleItems.entrySet()) {
            // With no matching key the bone keeps its own item; on equal hashes the last entry
            // wins.
            if (entry.getKey().hashCode() == scaleKey) {
                item = entry.getValue();
            }
        }
        modelData = modelDataOf(item);
        renderer.sendColoredEquipment(model.getTrackers(), modelData);
    }

    /**
     * Sends the viewers where the bone moved and how it turned since the last call.
     */
    public void sendUpdates(List trackers) {
        renderer.sendTeleport(false, model.getEntity(), trackers);
        renderer.sendMetadata(trackers);
    }

    /**
     * Spawns the bone with its item for the viewer; with force its position and pose go out again
     * on the next update.
     */
    public void show(TrackedPlayer tracker, boolean force) {
        if (force) {
            // A forced show resends the whole state rather than only what changed.
            renderer.markAllDirty();
        }
        renderer.showTo(tracker);
        renderer.sendEquipmentTo(tracker, modelData);
    }

    public void hide(TrackedPlayer tracker) {
        renderer.hideFrom(tracker);
    }

    public void refresh(TrackedPlayer tracker) {
        hide(tracker);
        show(tracker, true);
    }

    /**
     * Shows the item in the bone, as the entity holds it.
     */
    public void setItem(ItemStack item, EquipmentSlot slot) {
        renderer.sendItemStack(model.getEntity() instanceof Player player ? player : null, model.getTrackers(), item);
    }

    public void setSkin(String skin) {
        renderer.setPlayerSkin(skin);
        // Caches are dropped before the equipment goes out with the new skin.
        renderer.clearCaches();
        renderer.sendColoredEquipment(model.getTrackers(), modelData);
    }

    /**
     * Spawns or removes the bone for the viewers.
     */
    public void setVisibleFor(List<TrackedPlayer> trackers, boolean visible) {
        for (TrackedPlayer tracker : trackers) {
            if (visible) {
                show(tracker, true);
            } else {
                hide(tracker);
            }
        }
    }

    public void setEnchanted(boolean enchanted) {
        renderer.setEnchantedAndRefresh(enchanted, model.getTrackers());
        renderer.sendColoredEquipment(model.getTrackers(), modelData);
    }

    /**
     * Tints the bone's item with the RGB colour.
     */
    public void setColor(int color) {
        renderer.setColorAndRefresh(color, model.getTrackers());
        renderer.sendColoredEquipment(model.getTrackers(), modelData);
    }

    /**
     * Shows the item in the red of a hurt entity.
     */
    public void applyDamageTint(List trackers) {
        renderer.sendEquipment(trackers, modelData);
    }

    public void clearDamageTint(List trackers) {
        // Resending the coloured equipment undoes the tint.
        renderer.sendColoredEquipment(trackers, modelData);
    }
}
