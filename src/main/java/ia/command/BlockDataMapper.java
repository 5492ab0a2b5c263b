package ia.command;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * The vanilla block data of materials.
 */
public class BlockDataMapper {
    public static BlockData getDefaultData(Material material) {
        // A fresh BlockData in the material's default state on each call.
        return material.createBlockData();
    }
}
