// Stand-in for Realistic World Generator's CompatibilityBlockParser: turns the saved form of a block of its namespace into block data.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt.NbtCompound;

public abstract class CompatibilityBlockParser {
    private final String namespace;

    public CompatibilityBlockParser(RealisticWorldGenerator api, CompatibilityAddon addon, String namespace) {
        this.namespace = namespace;
    }

    public final String getNamespace() {
        return namespace;
    }

    public abstract IBlockData parse(IBlockAccess blockAccess, NbtCompound compound);
}
