// Stand-in for ProtocolLib's WrappedBlockData: a Bukkit block data as a packet carries it.
package com.comphenix.protocol.wrappers;

import org.bukkit.block.data.BlockData;

public class WrappedBlockData {
    private final BlockData data;

    private WrappedBlockData(BlockData data) {
        this.data = data;
    }

    public static WrappedBlockData createData(BlockData data) {
        return new WrappedBlockData(data);
    }

    public BlockData getData() {
        return data;
    }
}
