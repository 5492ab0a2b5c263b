// Compile-only stand-in for net.minecraft.server.v1_15_R1.SoundEffectType (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class SoundEffectType {
}
