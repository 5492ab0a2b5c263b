// Stand-in for the server's entity metadata packet: the entity id and the values sent.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    public final int id;
    public final List<DataWatcher.b<?>> values;

    public PacketPlayOutEntityMetadata(int id, List<DataWatcher.b<?>> values) {
        this.id = id;
        this.values = List.copyOf(values);
    }

    public PacketPlayOutEntityMetadata(int id, DataWatcher watcher, boolean all) {
        throw new UnsupportedOperationException();
    }
}
