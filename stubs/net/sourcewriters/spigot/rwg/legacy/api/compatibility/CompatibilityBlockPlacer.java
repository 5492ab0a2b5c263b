// Stand-in for Realistic World Generator's CompatibilityBlockPlacer: places block data of its namespace in the world.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.MinecraftVersion;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.ServerVersion;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.random.RandomNumberGenerator;

import org.bukkit.Location;
import org.bukkit.block.Block;

public abstract class CompatibilityBlockPlacer {
    private final String namespace;

    public CompatibilityBlockPlacer(RealisticWorldGenerator api, CompatibilityAddon addon, String namespace) {
        this.namespace = namespace;
    }

    public final String getNamespace() {
        return namespace;
    }

    public abstract boolean placeBlock(Location location, Block block, IBlockData data, RandomNumberGenerator random, MinecraftVersion minecraftVersion, ServerVersion serverVersion);
}
