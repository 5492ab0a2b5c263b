// Stand-in for the server's HeightMap: its types, under their short names.
package net.minecraft.world.level.levelgen;

public class HeightMap {
    public enum Type {
        a, b, c, d, e, f
    }
}
