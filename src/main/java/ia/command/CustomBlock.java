/*
 * A Block that is only a position. It keeps three integer coordinates, a Location built from them
 * without a world, and a ChunkHandle for the chunk that contains it. This lets callers pass bare
 * coordinates to code that takes a Block, such as RegionDataFile.blockKeyOf and packBlock or
 * CustomBlockStore's getChunkData(block.getChunk()), which read only getX, getY, getZ and the
 * chunk's getX and getZ. Every other member returns a fixed value or ignores its arguments, and
 * none reaches a world.
 */
package ia.command;

import com.destroystokyo.paper.block.BlockSoundGroup;

import java.util.Collection;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SoundGroup;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.PistonMoveReaction;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;
import org.bukkit.util.VoxelShape;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomBlock implements Block {

    /**
     * These are block coordinates, fixed at construction, and every key built from this block
     * comes from them. For example, (10, 64, -3) becomes "10_64_-3" in blockKeyOf.
     */
    final int blockX, blockY, blockZ;
    /**
     * One Location is built in the constructor and returned by every getLocation call. Changes a
     * caller makes through Location's setters are therefore seen by later callers.
     */
    final Location location;
    private final Chunk chunk;

    CustomBlock(int x, int y, int z) {
        blockX = x;
        blockY = y;
        blockZ = z;
        // The world is left null, so the Location holds coordinates only. Its doubles are whole
        // numbers, so getBlockX, getBlockY and getBlockZ give back the same ints, and locationKey
        // on it matches blockKeyOf on this block.
        location = new Location(null, x, y, z);
        // Arithmetic shift by 4 floors the division by 16, which matters for negative coordinates:
        // x = 15 gives 0, x = 16 gives 1, x = -1 gives -1 and x = -17 gives -2. This matches the
        // chunk that holds the block, so getChunkData(getChunk()) reaches the compound that holds
        // this block's key.
        chunk = ChunkHandle.of(x >> 4, z >> 4);
    }

    /**
     * Returns a new instance on every call. Since equals is not overridden, two blocks at the same
     * coordinates are distinct objects and must be compared by coordinates or by packBlock.
     */
    public static Block of(int x, int y, int z) {
        return new CustomBlock(x, y, z);
    }

    @Override
    public int getX() {
        return blockX;
    }

    @Override
    public int getY() {
        return blockY;
    }

    @Override
    public int getZ() {
        return blockZ;
    }

    @NotNull
    @Override
    public Location getLocation() {
        return location;
    }

    @NotNull
    @Override
    public Chunk getChunk() {
        return chunk;
    }

    /**
     * The members from here down return constant values (0, false or null) that do not depend on
     * the coordinates. Nothing about the block's type, light, power or drops can be read from this
     * class.
     */
    public byte getData() {
        return 0;
    }

    @NotNull
    @Override
    public BlockData getBlockData() {
        return null;
    }

    @NotNull
    public Block getRelative(int modX, int modY, int modZ) {
        return null;
    }

    @NotNull
    @Override
    public Block getRelative(@NotNull BlockFace face) {
        return null;
    }

    @NotNull
    public Block getRelative(@NotNull BlockFace face, int distance) {
        return null;
    }

    @NotNull
    @Override
    public Material getType() {
        return null;
    }

    public byte getLightLevel() {
        return 0;
    }

    @Override
    public byte getLightFromSky() {
        return 0;
    }

    public byte getLightFromBlocks() {
        return 0;
    }

    @NotNull
    @Override
    public World getWorld() {
        return null;
    }

    public boolean canBreakWith(@NotNull ItemStack item) {
        return false;
    }

    @Nullable
    public Location getLocation(
        @Nullable Location loc) {
        return null;
    }

    /**
     * The setBlockData and setType overloads ignore their arguments, so the block's data and type
     * cannot be changed through this object. Per-block values are kept by passing the block to
     * CustomBlockStore, which keys them by its coordinates.
     */
    @Override
    public void setBlockData(@NotNull
    BlockData data) {
    }

    @Override
    public void setBlockData(@NotNull
    BlockData data,
        boolean applyPhysics) {
    }

    @Override
    public void setType(@NotNull
    Material type) {
    }

    @Override
    public void setType(@NotNull
    Material type,
        boolean applyPhysics) {
    }

    @Nullable
    public BlockFace getFace(@NotNull Block block) {
        return null;
    }

    @NotNull
    @Override
    public BlockState getState() {
        return null;
    }

    @NotNull
    public BlockState getSnapshot(boolean paramBoolean) {
        return null;
    }

    @NotNull
    @Override
    public Biome getBiome() {
        return null;
    }

    @NotNull
    public Biome getBiomeQuick() {
        return null;
    }

    public void setBiome(@NotNull Biome bio) {
    }

    public boolean isBlockPowered() {
        return false;
    }

    public boolean isBlockIndirectlyPowered() {
        return false;
    }

    public boolean isBlockFacePowered(@NotNull BlockFace face) {
        return false;
    }

    public boolean isBlockFaceIndirectlyPowered(@NotNull BlockFace face) {
        return false;
    }

    public int getBlockPower(@NotNull BlockFace face) {
        return 0;
    }

    public int getBlockPower() {
        return 0;
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean isLiquid() {
        return false;
    }

    public boolean isSolid() {
        return false;
    }

    public boolean isTransparent() {
        return false;
    }

    public boolean isWaterlogged() {
        return false;
    }

    public boolean isFlammable() {
        return false;
    }

    public boolean isReplaceable() {
        return false;
    }

    public double getTemperature() {
        return 0;
    }

    public double getHumidity() {
        return 0;
    }

    @NotNull
    public PistonMoveReaction getPistonMoveReaction() {
        return null;
    }

    public boolean breakNaturally() {
        return false;
    }

    public boolean breakNaturally(@Nullable ItemStack tool) {
        return false;
    }

    public boolean shouldUpdate(boolean paramBoolean) {
        return false;
    }

    public boolean canUseTool(@NotNull ItemStack tool,
        boolean byHand) {
        return false;
    }

    public void clearLocalData() {
    }

    public void resetData() {
    }

    public boolean isFaceSturdy(@NotNull BlockFace face) {
        return false;
    }

    @NotNull
    @Override
    public Collection getDrops() {
        return null;
    }

    @NotNull
    @Override
    public Collection getDrops(@Nullable ItemStack item) {
        return null;
    }

    @NotNull
    public Collection getDropsFor(@NotNull ItemStack item,
        @Nullable Entity entity) {
        return null;
    }

    public boolean isToolEffective(@NotNull ItemStack item) {
        return false;
    }

    public float getBreakSpeed(@NotNull Player player) {
        return 0;
    }

    public boolean isPassable() {
        return false;
    }

    @Nullable
    public RayTraceResult rayTrace(
        @NotNull Location start,
        @NotNull Vector direction,
        double maxDistance,
        @NotNull FluidCollisionMode paramFluidCollisionMode) {
        return null;
    }

    @NotNull
    @Override
    public BoundingBox getBoundingBox() {
        return null;
    }

    @NotNull
    public VoxelShape getCollisionShape() {
        return null;
    }

    public boolean matchesData(@NotNull BlockData data) {
        return false;
    }

    @NotNull
    public BlockSoundGroup getBlockSoundGroup() {
        return null;
    }

    @NotNull
    public SoundGroup getSoundGroup() {
        return null;
    }

    @NotNull
    public String getDebugName() {
        return null;
    }

    @NotNull
    public float getHardness(@NotNull ItemStack item,
        boolean paramBoolean) {
        return 0;
    }

    @NotNull
    public String getLocalizedName() {
        return null;
    }

    /**
     * The metadata members keep no state: setMetadata discards the value and removeMetadata has
     * nothing to remove, so hasMetadata stays false after any sequence of calls.
     */
    public void setMetadata(@NotNull String paramString,
        @NotNull MetadataValue paramMetadataValue) {
    }

    @NotNull
    public List getMetadata(@NotNull String paramString) {
        return null;
    }

    public boolean hasMetadata(@NotNull String paramString) {
        return false;
    }

    public void removeMetadata(@NotNull String paramString,
        @NotNull Plugin paramPlugin) {
    }
}
