// Stand-in for ProtocolLib's wrapped game enums.
package com.comphenix.protocol.wrappers;

public class EnumWrappers {
    public enum PlayerAction {
        PRESS_SHIFT_KEY, RELEASE_SHIFT_KEY, STOP_SLEEPING, START_SPRINTING, STOP_SPRINTING, START_RIDING_JUMP,
        STOP_RIDING_JUMP, OPEN_INVENTORY, START_FALL_FLYING, START_SNEAKING, STOP_SNEAKING
    }
}
