// Stand-in for the server metadata packet of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutEntityMetadata implements Packet {
    public PacketPlayOutEntityMetadata(int id, DataWatcher watcher, boolean all) {
        throw new UnsupportedOperationException();
    }
}
