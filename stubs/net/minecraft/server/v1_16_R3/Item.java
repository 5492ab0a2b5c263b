// Stand-in for the server item type of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_16_R3;

public class Item {

}
