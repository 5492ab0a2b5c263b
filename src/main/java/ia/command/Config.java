package ia.command;

/**
 * Switches read from config.yml when the plug-in starts.
 */
public class Config {
    /**
     * Bone movement and metadata go out as hand-written packet bytes instead of ProtocolLib
     * packets.
     */
    public static boolean directPackets;
    public static boolean customEntitiesEnabled = true;
    /**
     * Models on Citizens NPCs are reloaded with the plug-in's data.
     */
    public static boolean citizensSupport = true;
}
