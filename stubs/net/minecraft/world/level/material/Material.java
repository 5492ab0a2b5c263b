// Stand-in for the server's block Material: whether a block can be replaced and whether it is a liquid, under the short names that the BlockBackend implementations read. Members named for older builds throw UnsupportedOperationException.
package net.minecraft.world.level.material;

public class Material {
    public static final Material a = new Material(true, false);
    public static final Material b = new Material(true, false);
    public static final Material c = new Material(false, false);
    public static final Material d = new Material(false, false);
    public static final Material e = new Material(false, false);
    public static final Material f = new Material(false, false);
    public static final Material g = new Material(true, false);
    public static final Material i = new Material(true, false);
    public static final Material j = new Material(true, true);
    public static final Material k = new Material(true, true);
    public static final Material l = new Material(true, true);
    public static final Material m = new Material(false, false);
    public static final Material n = new Material(true, false);
    public static final Material o = new Material(false, false);
    public static final Material p = new Material(false, false);
    public static final Material r = new Material(false, false);
    public static final Material s = new Material(false, false);
    public static final Material t = new Material(false, false);
    public static final Material u = new Material(false, false);
    public static final Material v = new Material(true, false);
    public static final Material w = new Material(false, false);
    public static final Material x = new Material(false, false);
    public static final Material y = new Material(false, false);
    public static final Material z = new Material(false, false);
    public static final Material A = new Material(false, false);
    public static final Material B = new Material(false, false);
    public static final Material C = new Material(false, false);
    public static final Material D = new Material(false, false);
    public static final Material E = new Material(false, false);
    public static final Material F = new Material(false, false);
    public static final Material G = new Material(false, false);
    public static final Material H = new Material(false, false);
    public static final Material I = new Material(false, false);
    public static final Material J = new Material(false, false);
    public static final Material K = new Material(false, false);
    public static final Material L = new Material(false, false);
    public static final Material M = new Material(false, false);
    public static final Material O = new Material(false, false);
    public static final Material R = new Material(false, false);
    public static final Material S = new Material(false, false);

    /**
     * Only these two properties are kept, while the server's Material also carries others, such as
     * solidity, flammability and map colour.
     */
    private final boolean replaceable;
    private final boolean liquid;

    private Material(boolean replaceable, boolean liquid) {
        this.replaceable = replaceable;
        this.liquid = liquid;
    }

    /**
     * The material of a Bukkit block type, by the categories registerMaterials names.
     */
    public static Material of(org.bukkit.Material type) {
        // Any type not listed, such as STONE, falls to J here, so e() and a() both give false; the
        // server instead gives each block its own material.
        return switch (type) {
            case AIR, CAVE_AIR, VOID_AIR -> a;
            case WATER -> j;
            case LAVA -> l;
            case GRASS, FERN, TALL_GRASS, LARGE_FERN -> g;
            case FIRE -> n;
            case SNOW -> v;
            case CHORUS_PLANT, SWEET_BERRY_BUSH -> e;
            case DIRT, FARMLAND -> t;
            case GRASS_BLOCK -> u;
            case TNT -> E;
            case PISTON, STICKY_PISTON, PISTON_HEAD, MOVING_PISTON -> O;
            case NOTE_BLOCK, CHEST, MUSHROOM_STEM, BROWN_MUSHROOM_BLOCK, RED_MUSHROOM_BLOCK -> z;
            default -> J;
        };
    }

    /**
     * Whether a block of this material can be replaced by placing another (1.18+ name).
     */
    public boolean e() {
        return replaceable;
    }

    /**
     * Whether this material is a liquid (1.18+ name).
     */
    public boolean a() {
        return liquid;
    }

    public boolean isReplaceable() {
        throw new UnsupportedOperationException();
    }

    public boolean isLiquid() {
        throw new UnsupportedOperationException();
    }
}
