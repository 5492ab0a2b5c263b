// Stand-in for Realistic World Generator's CompatibilityBlockLoader: turns a block of its namespace in the world into block data.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;

import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public abstract class CompatibilityBlockLoader {
    private final String namespace;

    public CompatibilityBlockLoader(RealisticWorldGenerator api, CompatibilityAddon addon, String namespace) {
        this.namespace = namespace;
    }

    public final String getNamespace() {
        return namespace;
    }

    public abstract IBlockData load(IBlockAccess blockAccess, BlockState blockState, BlockData blockData);
}
