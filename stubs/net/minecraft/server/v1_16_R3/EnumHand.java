// Compile-only stand-in for net.minecraft.server.v1_16_R3.EnumHand (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public enum EnumHand {
    MAIN_HAND, OFF_HAND
}
