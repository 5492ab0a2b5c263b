package ia.command;

/**
 * The side of a bar its filled end starts from.
 */
public enum Alignment {
    /**
     * Only two sides exist; there is no centred bar.
     */
    LEFT, RIGHT
}
