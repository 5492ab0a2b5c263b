// Compile-only stand-in for net.minecraft.server.v1_16_R3.ITileEntity (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public interface ITileEntity {
}
