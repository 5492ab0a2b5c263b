// Stand-in for the server player connection of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_15_R1;

public class PlayerConnection {
    public void sendPacket(Packet packet) {
        throw new UnsupportedOperationException();
    }
}
