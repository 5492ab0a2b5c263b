// Stand-in for the server's game constants.
package net.minecraft;

public class SharedConstants {
    /**
     * The protocol version that the server speaks (1.19.3).
     */
    public static int c() {
        return 761;
    }
}
