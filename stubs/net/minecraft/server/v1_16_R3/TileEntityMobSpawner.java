// Compile-only stand-in for net.minecraft.server.v1_16_R3.TileEntityMobSpawner (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class TileEntityMobSpawner extends TileEntity {
    public NBTTagCompound save(NBTTagCompound tag) {
        throw new UnsupportedOperationException();
    }

    public void load(IBlockData data, NBTTagCompound tag) {
        throw new UnsupportedOperationException();
    }
}
