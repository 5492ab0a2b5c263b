/*
 * Holds a ProtocolLib container built from the packet type each subclass passes in; subclasses
 * fill its fields through handle before sendTo hands it to PacketDelivery.
 */
package ia.nms.packet;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import ia.command.PacketDelivery;

import org.bukkit.entity.Player;

/**
 * A ProtocolLib packet with named setters for its fields.
 */
public abstract class PacketWrapper {
    protected final PacketContainer handle;

    protected PacketWrapper(PacketType type) {
        this.handle = new PacketContainer(type);
    }

    public void sendTo(Player player) {
        PacketDelivery.send(player, handle, false);
    }
}
