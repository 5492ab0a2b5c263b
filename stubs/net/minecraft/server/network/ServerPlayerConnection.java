// Stand-in for the server's view of a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public interface ServerPlayerConnection {
    void a(Packet<?> packet);

    default void sendPacket(Packet<?> packet) {
        throw new UnsupportedOperationException();
    }
}
