/*
 * Places a custom block during Realistic World Generator placement in the "ia" namespace. It looks
 * up the spawn entry by the block data's ID and places it into the target block; the location,
 * random generator and version arguments are not used.
 */
package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import ia.command.CustomRegistry;
import ia.command.SpawnEntry;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityAddon;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityBlockPlacer;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.MinecraftVersion;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.ServerVersion;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.random.RandomNumberGenerator;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class RwgPlacer extends CompatibilityBlockPlacer 
{

	public RwgPlacer(RealisticWorldGenerator main, CompatibilityAddon addon) 
	{
	    super(main, addon, "ia");
    }

    @Override
    public boolean placeBlock(Location location, Block block, IBlockData data, RandomNumberGenerator randNumGen, MinecraftVersion mcVersion, ServerVersion serverVersion)
    {
        // This is the namespaced ID produced by the saver and the parser.
        String id = data.getId();

        SpawnEntry customBlock = CustomRegistry.getInstance().getSpawnEntry(id);

        // Returning false tells the generator that nothing was placed for an unknown ID.
        if(customBlock == null) 
        	return false;
        
        // The spawn entry decides how the block is placed; this method passes it only the target
        // block.
        customBlock.place(block);

        return true;
    }
}
