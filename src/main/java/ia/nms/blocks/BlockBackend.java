/*
 * Declares the version-specific block operations that BlockHelper forwards to, plus itemIdCache,
 * which is shared by every implementation because interface fields are static; v1_17_R1 keys it by
 * Bukkit Material with Integer item ids.
 */
package ia.nms.blocks;

import java.util.HashMap;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.block.Block;

public interface BlockBackend {
    public static HashMap itemIdCache = new HashMap();
    Class getMaterialClass();
    boolean isMaterial(Block block, BlockCategory category);
    boolean isRaining(Block block);
    boolean isTileEntityType(Material material);
    boolean isTileEntity(Block block);
    boolean isReplaceable(Block block);
    boolean isLiquid(Block block);
    boolean isAirBelow(Block block);
    int getHighestBlockY(Chunk chunk, int x, int z, HeightMap heightmap);
    void registerMaterials(BlockHelper blockhelper);
    int getItemId(Material item);
}
