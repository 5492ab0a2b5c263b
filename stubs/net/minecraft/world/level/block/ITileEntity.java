// Stand-in for the server's ITileEntity: marks a block that keeps a tile entity.
package net.minecraft.world.level.block;

public interface ITileEntity {
}
