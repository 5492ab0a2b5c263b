// Stand-in for the server NBT compound of an older server version; it only has to compile, so its members throw.
package net.minecraft.server.v1_16_R3;

public class NBTTagCompound {
    public void setInt(String key, int value) {
        throw new UnsupportedOperationException();
    }
}
