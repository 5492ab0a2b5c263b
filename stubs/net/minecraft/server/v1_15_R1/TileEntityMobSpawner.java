// Compile-only stand-in for net.minecraft.server.v1_15_R1.TileEntityMobSpawner (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_15_R1;

public class TileEntityMobSpawner extends TileEntity {
    public NBTTagCompound save(NBTTagCompound tag) {
        throw new UnsupportedOperationException();
    }

    public void load(NBTTagCompound tag) {
        throw new UnsupportedOperationException();
    }
}
