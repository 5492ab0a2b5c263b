// Stand-in for the server's falling block.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;

public class EntityFallingBlock extends Entity {
    public static final EntityTypes<EntityFallingBlock> TYPE = new EntityTypes<>("falling_block");
    public final IBlockData blockState;

    public EntityFallingBlock(World world, double x, double y, double z, IBlockData blockState) {
        super(TYPE, world, x, y, z);
        this.blockState = blockState;
    }
}
