package ia.command;

/**
 * How finely a model's bones follow their rotations.
 */
public enum RotationMode {
    PRECISE, FAST;

    /**
     * An unknown name gives PRECISE.
     */
    public static RotationMode fromName(String name) {
        for (RotationMode mode : values()) {
            // Case is ignored. A null or unknown name falls through to PRECISE.
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return PRECISE;
    }
}
