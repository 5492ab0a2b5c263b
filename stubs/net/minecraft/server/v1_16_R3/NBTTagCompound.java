// Compile-only stand-in for net.minecraft.server.v1_16_R3.NBTTagCompound (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

/**
 * Each method throws; the server's compound stores or removes keyed values.
 */
public class NBTTagCompound extends NBTBase {
    public void setString(String key, String value) {
        throw new UnsupportedOperationException();
    }

    public void setByte(String key, byte value) {
        throw new UnsupportedOperationException();
    }

    public void setInt(String key, int value) {
        throw new UnsupportedOperationException();
    }

    public NBTBase set(String key, NBTBase value) {
        throw new UnsupportedOperationException();
    }

    public void remove(String key) {
        throw new UnsupportedOperationException();
    }
}
