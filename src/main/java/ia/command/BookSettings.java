package ia.command;

/**
 * What the image book shows when an image is hovered.
 */
public class BookSettings {
    /**
     * Static and mutable: one shared value that any code may reassign.
     */
    public static boolean showHover = true;
    public static String hoverFormat = "{font_image} &7{placeholder}\n&8{id}";
}
