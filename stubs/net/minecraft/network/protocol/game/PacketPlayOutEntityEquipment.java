// Stand-in for the server's equipment packet: the entity id and its slot-item pairs.
package net.minecraft.network.protocol.game;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
    public final int id;
    public final List<Pair> slots;

    public PacketPlayOutEntityEquipment(int id, List slots) {
        this.id = id;
        this.slots = List.copyOf(slots);
    }
}
