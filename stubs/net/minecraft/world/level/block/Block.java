// Stand-in for the server's Block: the block of one material; blocks that keep a tile entity are BlockTileEntity.
package net.minecraft.world.level.block;

import org.bukkit.Material;

public class Block {
    private final Material material;

    protected Block(Material material) {
        this.material = material;
    }

    public static Block of(Material material) {
        return switch (material) {
            case CHEST, SPAWNER -> new BlockTileEntity(material);
            default -> new Block(material);
        };
    }

    public Material getMaterial() {
        return material;
    }
}
