package ia.command;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Settings read by the block listeners and the region storage. Each one is read from the config
 * key of its own name under "settings", and keeps its default when the key is missing.
 */
public class Config {
    public static boolean debug;
    public static long slowThresholdMillis = 50;
    public static boolean chorusListenerEnabled = true;
    public static boolean physicsListenerEnabled = true;
    public static boolean noteBlockListenerEnabled = true;
    public static boolean creativeListenerEnabled = true;
    public static boolean explosionListenerEnabled = true;
    public static boolean autoConvertVanillaBlocks;
    public static boolean fixGlitchedBlocks = true;
    public static boolean convertNewChunksOnly;
    public static boolean fixNewChunksOnly;
    public static boolean logConversions = true;
    public static boolean logGlitchedBlockFixes = true;
    public static boolean updateNeighborsOnBreak = true;
    public static boolean updateLightingOnBreak = true;
    public static boolean logSuspiciousBreaks = true;
    public static boolean mushroomBreakEffect = true;
    public static boolean chorusBreakEffect = true;
    public static boolean tripwireBreakEffect = true;
    public static boolean tripwireUpdatesEnabled = true;
    public static int bookLineWidth = 20;
    public static String bookFont = "minecraft:default";

    public static void load(ConfigurationSection config) {
        // getFields lists public fields only, so a setting must be public to be read.
        for (Field field : Config.class.getFields()) {
            // A field named debug is read from "settings.debug".
            Object value = config.get("settings." + field.getName(), null);
            // set(null, ...) needs a static field, so instance fields are skipped.
            if (value != null && Modifier.isStatic(field.getModifiers())) {
                try {
                    // YAML gives whole numbers as Integer, so long fields need the explicit
                    // conversion; 100 becomes 100L. Other types are stored as read. A value of the
                    // wrong type throws and is caught below.
                    field.set(null, field.getType() == long.class ? ((Number) value).longValue() : value);
                } catch (ReflectiveOperationException | ClassCastException | IllegalArgumentException e) {
                    // The field keeps its default or its last loaded value.
                    ConsoleLogger.warn("Wrong value for settings." + field.getName() + ": " + value);
                }
            }
        }
    }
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
    /**
     * Custom mobs are disguised through LibsDisguises.
     */
    public static boolean disguiseEnabled = true;
    /**
     * Where the texture of a MineSkin link is looked up; the skin's id follows it.
     */
    public static String mineskinUrl = "http://127.0.0.1:8165/get/uuid/";
    public static boolean emotesEnabled = true;
}
