// Stand-in for the server equipment packet of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityEquipment implements Packet {
    public PacketPlayOutEntityEquipment(int id, EnumItemSlot slot, ItemStack item) {
        throw new UnsupportedOperationException();
    }

    public PacketPlayOutEntityEquipment(int id, java.util.List slots) {
        throw new UnsupportedOperationException();
    }
}
