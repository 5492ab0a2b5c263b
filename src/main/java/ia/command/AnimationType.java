package ia.command;

/**
 * The part an animation plays for a model; OTHER ones play only when asked for.
 */
public enum AnimationType {
    IDLE, WALK, ATTACK, DEATH, FLY, OTHER;

    /**
     * A missing or unknown name gives OTHER.
     */
    public static AnimationType fromName(String name) {
        for (AnimationType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        // A null name matches no type, so it gives OTHER too.
        return OTHER;
    }
}
