/*
 * Lets Realistic World Generator save existing blocks under the "ia" namespace. load turns a world
 * block into CustomBlockData that holds the custom block's namespaced ID, or returns null when the
 * block is not a registered custom block.
 */
package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import ia.command.CustomRegistry;
import ia.command.RegionCache;
import ia.command.SpawnEntry;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.block.impl.CustomBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityAddon;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityBlockLoader;

import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public class RwgBlockSaver extends CompatibilityBlockLoader {

    public RwgBlockSaver(RealisticWorldGenerator main, CompatibilityAddon addon) {
        super(main, addon, "ia");
    }

    @Override
    public IBlockData load(IBlockAccess blockAccess, BlockState blockState, BlockData blockData) {
        // The cheap material check runs first, so the region cache is read only for materials that
        // can hold custom blocks.
        if(!SpawnEntry.isSupportedType(blockData.getMaterial()))
            return null;

        // The block's region cache gives the stored block name, which is then used as the key into
        // the spawn entries.
        RegionCache cache = CustomRegistry.getInstance().getRegionCache(blockState.getBlock());
        SpawnEntry customBlock = CustomRegistry.getInstance().getSpawnEntry(cache.getBlockName(blockState.getBlock()));
        // Null means no custom block is at this position, so the block is not saved as custom.
        if(customBlock == null) return null;
        return new CustomBlockData("ia", customBlock.getNamespacedID());
    }
}
