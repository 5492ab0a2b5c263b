// Stand-in for the server packet of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_15_R1;

public interface Packet {

}
