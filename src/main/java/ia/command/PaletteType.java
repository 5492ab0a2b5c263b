package ia.command;

/**
 * The per-chunk palettes of the region storage.
 */
public enum PaletteType {
    BLOCKS, BIOMES, CROPS_SEEDS
}
