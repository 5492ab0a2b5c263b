package ia.command;

/**
 * Settings of the plug-in's parts.
 */
public class Config {
    public static int bookLineWidth = 20;
    public static String bookFont = "minecraft:default";
}
