package ia.command;

import ia.nms.packet.MountPacketWrapper;
import ia.nms.slot.SlotConverter;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

/**
 * The place a MOUNT bone offers a rider. The rider is put on the bone's client-side entity, and
 * kept at its position on the server.
 */
public class Seat {
    public final BoneState bone;
    public LivingEntity passenger;
    private Location position;
    private boolean locked;
    private boolean canControl;

    public Seat(BoneState bone) {
        this.bone = bone;
    }

    public ActiveModel getModel() {
        return bone.model;
    }

    /**
     * A locked seat keeps its rider when they sneak.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * The rider steers the model.
     */
    public void setCanControl(boolean canControl) {
        this.canControl = canControl;
    }

    public boolean hasPassenger() {
        return passenger != null;
    }

    public void setPassenger(LivingEntity passenger) {
        // Set before refresh, which sends nothing for a null passenger, so setPassenger(null)
        // sends no dismount.
        this.passenger = passenger;
        refresh();
    }

    /**
     * Sends the viewers that the rider sits on the bone.
     */
    public void refresh() {
        if (passenger != null) {
            bone.renderer.sendAttachment(bone.model.getTrackers(), passenger);
        }
    }

    /**
     * Sends the viewers that the bone carries nobody.
     */
    public void removePassenger() {
        // Cleared before sending, so a refresh from here on sends nothing.
        passenger = null;
        MountPacketWrapper mountPacket = new MountPacketWrapper();
        mountPacket.setVehicleId(bone.renderer.standEntityId);
        mountPacket.setPassengerIds(new int[0]);
        for (TrackedPlayer trackedPlayer : bone.model.getTrackers()) {
            // Trackers that can't take packets now are skipped and keep their old view.
            if (trackedPlayer.canReceivePackets()) {
                bone.renderer.sendWrapped(trackedPlayer.player, mountPacket);
            }
        }
    }

    /**
     * With trackProcedure the rider is also taken out of the manager's seat list.
     */
    public void dispose(boolean trackProcedure) {
        // With no rider there is nothing to undo, and the manager is left untouched.
        if (passenger == null) {
            return;
        }
        if (trackProcedure) {
            CustomEntityManager.getInstance().removePassenger(passenger);
        } else {
            removePassenger();
        }
    }

    /**
     * Reads where the seat is now; syncPassenger moves the rider there.
     */
    public void updatePosition() {
        double[] standPosition = bone.renderer.getStandPosition();
        position = new Location(bone.model.getWorld(), standPosition[0], standPosition[1], standPosition[2]);
    }

    public void syncPassenger() {
        // Nothing moves until updatePosition has run at least once.
        if (passenger != null && position != null) {
            Location to = position.clone();
            // The rider keeps their own yaw and pitch so they can still look around; only the
            // position follows the seat.
            to.setYaw(passenger.getLocation().getYaw());
            to.setPitch(passenger.getLocation().getPitch());
            SlotConverter.teleportInternally(passenger, to);
        }
    }

    /**
     * A rider who died or left gets off.
     */
    public void checkPassenger() {
        // isValid is also false for a rider who was removed or logged out.
        if (passenger != null && (passenger.isDead() || !passenger.isValid())) {
            CustomEntityManager.getInstance().removePassenger(passenger);
        }
    }
}
