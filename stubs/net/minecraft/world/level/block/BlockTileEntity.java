// Stand-in for the server's BlockTileEntity: a block that keeps a tile entity.
package net.minecraft.world.level.block;

import org.bukkit.Material;

public class BlockTileEntity extends Block implements ITileEntity {
    BlockTileEntity(Material material) {
        super(material);
    }
}
