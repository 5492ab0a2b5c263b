/*
 * Rebuilds custom block data in the "ia" namespace from an NBT compound that Realistic World
 * Generator stored, as long as the compound's id still names a registered spawn entry.
 */
package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import ia.command.CustomRegistry;
import ia.command.SpawnEntry;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.block.impl.CustomBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityBlockParser;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt.NbtCompound;

public final class RwgParser extends CompatibilityBlockParser 
{
    public RwgParser(RealisticWorldGenerator main, RwgAddon addon) 
    {
        super(main, addon, "ia");
    }

    @Override
    public IBlockData parse(IBlockAccess blockAccess, NbtCompound compound) 
    {
        // The namespaced ID written by the saver side comes back in the "id" key.
        String id = compound.getString("id");

        SpawnEntry customBlock = CustomRegistry.getInstance().getSpawnEntry(id);
        
        // An ID that is no longer registered gives null, so no custom block is restored from it.
        if(customBlock == null) 
        	return null;
        
        return new CustomBlockData("ia", id);
    }
}
