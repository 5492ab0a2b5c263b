// Stand-in for the server's packet byte writer over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class PacketDataSerializer {
    private final ByteBuf buffer;

    public PacketDataSerializer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public ByteBuf buffer() {
        return buffer;
    }

    /**
     * Writes a var-int: seven bits a byte, the high bit set while more follow.
     */
    public PacketDataSerializer d(int value) {
        while ((value & -128) != 0) {
            buffer.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return this;
    }

    public ByteBuf writeByte(int value) {
        return buffer.writeByte(value);
    }

    public ByteBuf writeDouble(double value) {
        return buffer.writeDouble(value);
    }

    public ByteBuf writeBoolean(boolean value) {
        return buffer.writeBoolean(value);
    }

    public ByteBuf writeFloat(float value) {
        return buffer.writeFloat(value);
    }
}
