// Stand-in for ProtocolLib's packet listener.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Set;

public interface PacketListener {
    void onPacketSending(PacketEvent event);

    void onPacketReceiving(PacketEvent event);

    /**
     * ProtocolLib's listener has sending and receiving whitelists and getPlugin instead of
     * getTypes and getPriority.
     */
    Set<PacketType> getTypes();

    ListenerPriority getPriority();
}
