// Stand-in for Realistic World Generator's block access: the addons' block loaders, parsers and placers by namespace,
// through which its structures take in and place the blocks of other plug-ins.
package net.sourcewriters.spigot.rwg.legacy.api.block;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityBlockLoader;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityBlockParser;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityBlockPlacer;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.MinecraftVersion;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.ServerVersion;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt.NbtCompound;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.random.RandomNumberGenerator;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class IBlockAccess {
    private final List<CompatibilityBlockLoader> loaders = new CopyOnWriteArrayList<>();
    private final List<CompatibilityBlockParser> parsers = new CopyOnWriteArrayList<>();
    private final List<CompatibilityBlockPlacer> placers = new CopyOnWriteArrayList<>();

    public void register(CompatibilityBlockLoader loader) {
        loaders.add(loader);
    }

    public void register(CompatibilityBlockParser parser) {
        parsers.add(parser);
    }

    public void register(CompatibilityBlockPlacer placer) {
        placers.add(placer);
    }

    /**
     * What saving a block of the world into a structure does: the first loader that knows the block gives its data.
     */
    public IBlockData load(Block block) {
        for (CompatibilityBlockLoader loader : loaders) {
            IBlockData data = loader.load(this, block.getState(), block.getBlockData());
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    /**
     * What pasting a structure does with a saved block of another plug-in: the parser of its namespace
     * gives the data, which the placer of the data's namespace places.
     */
    public boolean place(Location location, String namespace, NbtCompound compound) {
        for (CompatibilityBlockParser parser : parsers) {
            IBlockData data = parser.getNamespace().equals(namespace) ? parser.parse(this, compound) : null;
            if (data == null) {
                continue;
            }
            for (CompatibilityBlockPlacer placer : placers) {
                if (placer.getNamespace().equals(data.getNamespace())
                        && placer.placeBlock(location, location.getBlock(), data, new RandomNumberGenerator(), new MinecraftVersion(), new ServerVersion())) {
                    return true;
                }
            }
        }
        return false;
    }
}
