package ia.nms.blocks;

/**
 * The server's block material groups; on builds with readable names each constant is also the name
 * of the server's Material field it stands for.
 */
public enum BlockCategory {
    /**
     * The names are looked up as the server's Material fields, so renaming a constant breaks that
     * match.
     */
    AIR, STRUCTURE_VOID, PORTAL, WOOL, PLANT, WATER_PLANT, REPLACEABLE_PLANT, REPLACEABLE_WATER_PLANT, WATER,
    BUBBLE_COLUMN, LAVA, PACKED_ICE, FIRE, ORIENTABLE, WEB, BUILDABLE_GLASS, CLAY, EARTH, GRASS, SNOW_LAYER, SAND,
    SPONGE, SHULKER_SHELL, WOOD, NETHER_WOOD, BAMBOO_SAPLING, BAMBOO, CLOTH, TNT, LEAVES, SHATTERABLE, ICE, CACTUS,
    STONE, ORE, SNOW_BLOCK, HEAVY, PISTON, DRAGON_EGG, CAKE
}
