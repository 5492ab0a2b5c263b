/*
 * Declares block operations that a server-specific implementation must supply, covering block
 * sounds, placement as a player, scheduled ticks, neighbour updates and redstone power. Nothing
 * here fixes their behaviour beyond the signatures, so each result's meaning comes from the
 * implementing class.
 */
package ia.nms.blocks;

import ia.command.SpawnEntry;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Block operations that reach into the server internals of the older server builds.
 */
public interface NmsBlockAccess {
    void setSpawnerEntry(Block block, SpawnEntry entry);
    Sound getBreakSound(Material material);
    Sound getPlaceSound(Material material);
    boolean placeBlockAs(Player player, Location location, Material material);
    void tickBlock(Block block);
    void updateNeighborShapes(Block block);
    void scheduleBlockTick(Block block);
    void setObserverPowered(Block block, boolean powered);
    void toggleObserver(Block block);
    void setRedstonePower(Block block, int power);
    boolean scheduleNearbyFluids(Block block);
}
