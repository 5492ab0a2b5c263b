package ia.command;

/**
 * The vanilla block a custom block shows as once placed.
 */
public enum BlockType {
    /**
     * One of five; BlockStates hands out a fixed number of states for each.
     */
    REAL_NOTE, REAL, REAL_TRANSPARENT, REAL_WIRE, FIRE
}
