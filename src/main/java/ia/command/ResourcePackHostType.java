package ia.command;

/**
 * Where players get the resource pack from, as config.yml names it under resource-pack.hosting.
 */
public enum ResourcePackHostType {
    NO("no-host"),
    SELF("self-host"),
    EXTERNAL("external-host"),
    AUTO_EXTERNAL("auto-external-host");

    private final String name;

    ResourcePackHostType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The type of the given config name; an unknown name is NO, with a warning.
     */
    public static ResourcePackHostType of(String name) {
        for (ResourcePackHostType type : values()) {
            // Case is ignored, so "Self-Host" is SELF. A null name matches nothing and gives NO.
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        ConsoleLogger.warn("Unknown resource-pack.hosting '" + name + "', using no-host");
        return NO;
    }
}
