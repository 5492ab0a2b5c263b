// Stand-in for ProtocolLib's packet manager: it hands packets to the player's client record and calls
// the listeners of packets that clients send.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();

    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
    }

    public void removePacketListener(PacketListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends the packet as it is now; the container may be changed and sent again later.
     */
    public void sendServerPacket(Player player, PacketContainer packet, boolean filters) {
        ((CraftPlayer) player).packets.add(packet.shallowClone());
    }

    /**
     * Passes a packet from the player's client to the listeners of its type, lowest priority first.
     */
    public void receiveClientPacket(Player player, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, player);
        listeners.stream().filter(l -> l.getTypes().contains(packet.getType()))
                .sorted(Comparator.comparing(PacketListener::getPriority))
                .forEach(l -> l.onPacketReceiving(event));
    }
}
