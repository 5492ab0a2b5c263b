// Compile-only stand-in for net.minecraft.server.v1_16_R3.NBTTagList (DESIGN §2): an older server build; its members throw UnsupportedOperationException.
package net.minecraft.server.v1_16_R3;

public class NBTTagList extends NBTBase {
    public boolean add(NBTBase value) {
        throw new UnsupportedOperationException();
    }
}
