package ia.command;

/**
 * What a bone does besides showing its item: follow the head, hold the entity's hand items or
 * helmet, carry a rider, or only mark a place for effects.
 */
public enum BoneType {
    HEAD, LEFT_HAND, RIGHT_HAND, HAT, MOUNT, LOCATOR, NORMAL;

    /**
     * An unknown name gives NORMAL.
     */
    public static BoneType fromName(String name) {
        // Case is ignored; a null name also gives NORMAL.
        for (BoneType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return NORMAL;
    }
}
