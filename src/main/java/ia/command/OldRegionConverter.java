/*
 * Converts custom block data from an older per-folder NBT region format into the current region
 * cache, and relocates old plugin storage folders into the world folders. A chunk lookup finds
 * whether a legacy file exists for its region; the conversion then fills a new cache synchronously
 * created by the caller's thread, and reads the legacy folders on an async task. The shared
 * convertingRegions map marks regions in progress so a region is not converted twice at once.
 * Converted legacy files are deleted, and unreadable ones are moved aside, so later lookups stop
 * finding them.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import ia.nms.nbt.NCompound;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.io.FileUtils;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;

public class OldRegionConverter
{
	/**
	 * Value stored against each in-progress region hash; only the presence of the key is ever
	 * checked.
	 */
	private static final byte ACTIVE_MARK = (byte) 0;
	/**
	 * Keyed by RegionCache.regionHash; an entry lives from the start of a conversion until its
	 * background task ends or its setup throws.
	 */
	static Map convertingRegions = Collections.synchronizedMap(new HashMap());

	/** The world folders the old format kept its region files in. */
	static final String[] LEGACY_FOLDERS = { "region_custom_blocks", "region_custom_liquids", "region_various_blocks" };

	/**
	 * Moves the old plugin storage folders into the worlds; called at start, before any region
	 * is loaded.
	 */
	public static void moveOldStorage()
	{
		// Uses the same name for the storage folder and the world subfolder, so
		// storage/region_custom_blocks/<world> ends up in <world>/region_custom_blocks.
		for ( String folderName : LEGACY_FOLDERS ) moveRegionFilesToWorld( folderName, folderName );
	}

	/**
	 * When an old region file exists for the region of this chunk, returns the region's cache and
	 * converts the old files into it in the background, saving it once done; else null.
	 */
	public static RegionCache convertIfOld( World world, int chunkX, int chunkZ )
	{
		for ( String folderName : LEGACY_FOLDERS )
		{
			// Only the existence of a legacy file is tested here; e.g. chunk (40, -3) looks for
			// r.1.-1.nbt.
			if ( new File( world.getWorldFolder(), folderName + "/r." + ( chunkX >> 5 ) + "." + ( chunkZ >> 5 ) + ".nbt" ).exists() )
			{
				// convertRegionAsync fills the slot before it schedules the background work, so
				// the cache returned below is the same object the async task writes into and then
				// saves.
				ResultSlot slot = ResultSlot.create();
				convertRegion( world, chunkX, chunkZ, slot, region -> ( (RegionCache) region ).save( true ) );
				return (RegionCache) slot.value;
			}
		}
		return null;
	}

	public static boolean isConverting( RegionCache region )
	{
		return convertingRegions.containsKey( region.hash );
	}

	public static void convertRegion( World world, int chunkX, int chunkZ, ResultSlot slot, Consumer consumer )
	{
		// Chunk coordinates map to 32-chunk regions here, e.g. chunkX 70 >> 5 = 2 and chunkX -1 >>
		// 5 = -1, because the shift rounds toward negative infinity.
		convertRegionAsync( world, chunkX >> 5, chunkZ >> 5, slot, consumer );
	}

	public static void convertRegionAsync( World world, int regionX, int regionZ, ResultSlot slot, Consumer consumer )
	{
		int hash = RegionCache.regionHash( world, regionX, regionZ );
		// A second request for a region already being converted returns at once without touching
		// the slot or calling the consumer.
		if ( convertingRegions.containsKey( hash ) ) return;

		convertingRegions.put( hash, ACTIVE_MARK );

		try
		{
			BlockStorage storage = CustomRegistry.getInstance().getBlockStorage();
			// The new cache is built on the calling thread so the caller has it at once, even
			// though its contents arrive later.
			slot.set( new RegionCache( storage.getRegionFile( world, regionX, regionZ ), world ) );
			TaskScheduler.runAsync( () ->
			{
				try
				{
					// The three folders are read one after another into the same cache, so a block
					// present in several of them gets fields from each.
					convertLegacyFile( world, regionX, regionZ, "region_custom_blocks", slot );
					convertLegacyFile( world, regionX, regionZ, "region_custom_liquids", slot );
					convertLegacyFile( world, regionX, regionZ, "region_various_blocks", slot );

				}
				catch ( Throwable error )
				{
					ConsoleLogger.error( "Failed converting old region files. Region '" + regionX + "." + regionZ + "', world '" + world + "'", error );
				}
				finally
				{
					convertingRegions.remove( hash );
					// Runs even when conversion failed, so the consumer (a save in convertIfOld)
					// sees whatever was copied before the error.
					if ( consumer != null ) consumer.accept( (RegionCache) slot.value );
				}
			} );

		}
		catch ( Throwable e )
		{
			// Only reached when setup throws before the task is scheduled; clearing the mark lets
			// a later call retry.
			convertingRegions.remove( hash );
			ConsoleLogger.error( "Failed converting old region files. Region '" + regionX + "." + regionZ + "', world '" + world + "'", e );

		}
	}

	static void convertLegacyFile( World world, int regionX, int regionZ, String folderName, ResultSlot slot )
	{
		File folder = new File( world.getWorldFolder(), folderName );
		// A missing folder or file means this region had nothing stored in that format.
		if ( !folder.exists() ) return;
		File regionFile = new File( folder, "r." + regionX + "." + regionZ + ".nbt" );
		if ( regionFile.exists() )
		{
			ConsoleLogger.warn( "Do not stop the server! Converting region file: " + folderName + " | " + world.getName() + " | " + regionFile.getName() );
			ResultSlot readSlot = ResultSlot.create();

			Stopwatch stopwatch = new Stopwatch();
			try
			{
				readSlot.set( new CustomBlockStore( regionFile, world ) );
			}
			catch ( Throwable e )
			{
				// A file that cannot be read is moved aside so it is not picked up again on the
				// next lookup.
				quarantineCorruptFile( folderName, world, regionFile, e );
				return;
			}
			try
			{

				for ( String chunkKey : ( (CustomBlockStore) readSlot.value ).getKeys() )
				{
					NCompound chunkData = ( (CustomBlockStore) readSlot.value ).getCompound( chunkKey );

					for ( String blockKey : chunkData.getKeys() )
					{
						NCompound blockData = chunkData.findCompound( blockKey );
						// keys are stored as "x_y_z"
						String[] coords = blockKey.split( "_" );
						// E.g. blockKey "10_64_-3" splits into 10, 64 and -3; a key without three
						// numeric parts throws and sends the whole file to quarantine.
						Block block = CustomBlock.of( Integer.parseInt( coords[0] ), Integer.parseInt( coords[1] ), Integer.parseInt( coords[2] ) );
						NCompound savedBlockData = blockData.findCompound( "SavedCustomBlockData" );
						if ( savedBlockData != null )
						{
							// Each field is copied only when its key is present, so absent fields
							// leave the cache unchanged.
							if ( savedBlockData.hasKey( "NamespacedID" ) ) ( (RegionCache) slot.value ).setBlockName( block, savedBlockData.getString( "NamespacedID" ) );
							if ( savedBlockData.hasKey( "LiquidNamespacedID" ) ) ( (RegionCache) slot.value ).setLiquid( block, savedBlockData.getString( "LiquidNamespacedID" ) );
							if ( savedBlockData.hasKey( "OriginalBiome" ) ) ( (RegionCache) slot.value ).setTileBlockName( block, savedBlockData.getString( "OriginalBiome" ) );
							if ( savedBlockData.hasKey( "other_plugin_custom_block" ) ) ( (RegionCache) slot.value ).setMarked( block, savedBlockData.getBoolean( "other_plugin_custom_block" ) );
						}
						if ( blockData.hasKey( "CustomInventoryContents" ) )
						{
							( (RegionCache) slot.value ).setItems( block, ( (CustomBlockStore) readSlot.value ).getInventoryContents( block ) );
						}
						NCompound attributes = blockData.findCompound( "Attributes" );
						if ( attributes != null )
						{
							if ( attributes.hasKey( "Song" ) ) ( (RegionCache) slot.value ).setTileName( block, attributes.getString( "Song" ) );
							if ( attributes.hasKey( "intrument" ) ) ( (RegionCache) slot.value ).setDataValue( block, attributes.getInt( "intrument" ) );
							if ( attributes.hasKey( "fire_age" ) ) ( (RegionCache) slot.value ).setExtraValue( block, attributes.getInt( "fire_age" ) );
						}
						NCompound cropData = blockData.findCompound( "SavedCustomCropData" );
						if ( cropData != null )
						{
							if ( cropData.hasKey( "NamespacedID" ) ) ( (RegionCache) slot.value ).setCropSeed( block, cropData.getString( "NamespacedID" ) );
						}
					}
				}

				// Deleting the converted file is what stops convertIfOld from triggering again for
				// this region.
				if ( regionFile.exists() ) FileUtils.forceDelete( regionFile );

				ConsoleLogger.info( ChatColor.GREEN + "Converted old " + folderName + " of '" + world.getName() + "' in " + stopwatch.elapsed() + "ms.. Now deleting - " + regionFile.getName() );
			}
			catch ( Throwable e )
			{
				// Blocks already copied before the failure stay in the cache; the file itself is
				// moved aside.
				quarantineCorruptFile( folderName, world, regionFile, e );
			}
		}
	}

	private static void quarantineCorruptFile( String folderName, World world, File file, Throwable e )
	{
		ConsoleLogger.error( "Failed convering old " + folderName + " file. Moving it into 'corrupted' folder. '" + world.getName() + "' - " + file.getName(), e );
		try
		{
			// The quarantine folder is a sibling "corrupted" directory inside the same legacy
			// folder.
			File corruptedDir = new File( file.getParent(), "corrupted" );
			File target = new File( corruptedDir, file.getName() );
			Files.createDirectories( target.getParentFile().toPath() );
			// Copy then delete, so if the copy fails the original stays in place.
			FileUtils.copyFile( file, target );
			FileUtils.forceDelete( file );
		}
		catch ( Throwable error )
		{
			ConsoleLogger.error( "Error moving corrupted old " + folderName + " region file to '_corrupted_old' folder", error );
		}
		// Still existing here means the copy or the delete failed, and the file would be found
		// again on the next lookup.
		if ( file.exists() ) ConsoleLogger.warn( "Please stop the server and delete the old file: " + file.getAbsolutePath() );
	}

	/**
	 * Copies each world directory from the plugin storage folder into the matching world folder,
	 * keeps a copy under "storage/_OLD/<folderName>/", and then deletes the source directory. The
	 * "corrupted_data" directory is skipped.
	 */
	public static void moveRegionFilesToWorld( String folderName, String worldFolderName )
	{
		File storageDir = new File( Main.getInstance().getDataFolder().getAbsolutePath(), "/storage/" + folderName + "/" );
		if ( !storageDir.exists() ) return;
		// listFiles gives null on an I/O error, which is treated like an empty folder.
		File[] children = storageDir.listFiles();
		if ( children == null ) return;
		for ( File dir : children )
		{
			// Each subdirectory name is taken as a world folder name under the server's world
			// container.
			if ( dir.isDirectory() && !dir.getName().equals( "corrupted_data" ) )
			{
				File target = new File( Main.getInstance().getServer().getWorldContainer().getAbsolutePath(), dir.getName() + "/" + worldFolderName );
				try
				{
					// createDirectories succeeds when the folder already exists, and throws
					// FileAlreadyExistsException only when a non-directory file sits at that path.
					Files.createDirectories( target.toPath() );
					FileUtils.copyDirectory( dir, target );
					// A backup goes to storage/_OLD/<folderName>/<world> before the source is
					// deleted, so the data survives if the world copy is wrong.
					FileUtils.copyDirectory( dir, new File( storageDir.getParentFile(), "_OLD/" + folderName + "/" + dir.getName() ) );
					FileUtils.deleteDirectory( dir );
					ConsoleLogger.info( ChatColor.GREEN + "Moved region files to world folder. " + dir + " -> " + target );

				}
				catch ( FileAlreadyExistsException e )
				{
					ConsoleLogger.warn( "Folder " + ChatColor.AQUA + dir.toPath() + ChatColor.RED + " already exists. If you want to move old region files you have to do it manually." );
				}
				catch ( IOException e )
				{
					ConsoleLogger.warn( "Failed to move region files to world folder. " + dir + " -> " + target );
					e.printStackTrace();
				}

			}

		}
	}

}
