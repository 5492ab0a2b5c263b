// Stand-in for the server mount packet of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutMount implements Packet {
    public PacketPlayOutMount(Entity vehicle) {
        throw new UnsupportedOperationException();
    }
}
