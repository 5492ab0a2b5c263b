/*
 * Fills a ProtocolLib mount packet: the vehicle id goes into its first field, the passenger ids
 * into its second.
 */
package ia.nms.packet;

import com.comphenix.protocol.PacketType;

/**
 * Puts passengers on a vehicle entity.
 */
public class MountPacketWrapper extends PacketWrapper {
    public MountPacketWrapper() {
        super(PacketType.Play.Server.MOUNT);
    }

    public void setVehicleId(int id) {
        handle.getModifier().write(0, id);
    }

    public void setPassengerIds(int[] ids) {
        handle.getModifier().write(1, ids);
    }
}
