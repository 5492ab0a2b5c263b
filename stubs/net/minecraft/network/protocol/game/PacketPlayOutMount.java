// Stand-in for the server's mount packet: a vehicle and its passengers' ids.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PacketPlayOutMount implements Packet<Object> {
    public final int vehicle;
    public final int[] passengers;

    public PacketPlayOutMount(Entity vehicle) {
        this.vehicle = vehicle.ah();
        this.passengers = vehicle.au.stream().mapToInt(Entity::ah).toArray();
    }
}
