// Stand-in for the server level of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_15_R1;

public class World {

}
