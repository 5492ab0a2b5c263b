/*
 * A Chunk that holds only a pair of chunk coordinates, so code that needs just a chunk's position,
 * such as building its "x_z" key from getX and getZ, can work without a loaded world. CustomBlock
 * creates one per block through of. Every other member returns a fixed value or does nothing, and
 * none of them reads the coordinates or any world state.
 */
package ia.command;

import java.util.Collection;
import java.util.function.Predicate;

import org.bukkit.Chunk;
import org.bukkit.ChunkSnapshot;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public class ChunkHandle implements Chunk {

	/**
	 * These are chunk coordinates, not block coordinates. CustomBlock derives them with x >> 4, so
	 * block x = -1 gives chunk -1 and x = 31 gives chunk 1. Both are fixed at construction.
	 */
	final int chunkX, chunkZ;

	ChunkHandle(int x, int z) {
		chunkX = x;
		chunkZ = z;
	}

	/**
	 * Each call makes a new object and equals is not overridden, so two handles for the same chunk
	 * compare unequal. Compare them by getX and getZ instead.
	 */
	public static Chunk of(int x, int z) {
		return new ChunkHandle(x, z);
	}

	@Override
	public int getX() {
		return chunkX;
	}

	@Override
	public int getZ() {
		return chunkZ;
	}

	@NotNull
	@Override
	public World getWorld() {
		return null;
	}

	@NotNull
	@Override
	public Block getBlock(int x, int y, int z) {
		return null;
	}

	@NotNull
	public ChunkSnapshot getChunkSnapshot() {
		return null;
	}

	@NotNull
	public ChunkSnapshot getChunkSnapshot(boolean paramBoolean1, boolean paramBoolean2,
					boolean paramBoolean3) {
		return null;
	}

	public boolean isFullyLoaded() {
		return false;
	}

	@NotNull
	@Override
	public Entity[] getEntities() {
		return new Entity[0];
	}

	@NotNull
	public BlockState[] getTileEntities(boolean paramBoolean) {
		return new BlockState[0];
	}

	@NotNull
	public Collection getEntitiesMatching(
					@NotNull Predicate paramPredicate, boolean paramBoolean) {
		return null;
	}

	public boolean isLoaded() {
		return false;
	}

	public boolean load(boolean paramBoolean) {
		return false;
	}

	public boolean load() {
		return false;
	}

	public boolean unload(boolean paramBoolean) {
		return false;
	}

	public boolean unload() {
		return false;
	}

	public boolean isSlimeChunk() {
		return false;
	}

	public boolean isForceLoaded() {
		return false;
	}

	public void setForceLoaded(boolean forced) {
	}

	public boolean addPluginChunkTicket(@NotNull Plugin paramPlugin) {
		return false;
	}

	public boolean removePluginChunkTicket(@NotNull
					Plugin paramPlugin) {
		return false;
	}

	@NotNull
	public Collection getPluginChunkTickets() {
		return null;
	}

	public long getInhabitedTime() {
		return 0;
	}

	public void setInhabitedTime(long ticks) {
	}

	public boolean contains(@NotNull BlockData data) {
		return false;
	}

	@NotNull
	public PersistentDataContainer getDataContainer() {
		return null;
	}
}
