// Stand-in for the server's connection of one player: packets go to its network channel.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public class PlayerConnection implements ServerPlayerConnection {
    public final NetworkManager h;

    public PlayerConnection(NetworkManager networkManager) {
        this.h = networkManager;
    }

    @Override
    public void a(Packet<?> packet) {
        h.a(packet);
    }
}
