// Stand-in for the CraftBukkit slime of an older server version; it only has to compile, so its members throw.
package org.bukkit.craftbukkit.v1_19_R1.entity;

public class CraftSlime {
    public net.minecraft.world.entity.monster.EntitySlime getHandle() {
        throw new UnsupportedOperationException();
    }
}
