// Stand-in for the server item types of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_16_R3;

public class Items {
    /**
     * Null in this stub, unlike the server, where it holds a registered item.
     */
    public static Item POTION;
}
