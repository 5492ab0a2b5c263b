package ia.command;

/**
 * The item menu that /ia opens, by its categories.
 */
public class ItemMenu {
    /**
     * Final, so the menu keeps the same ContentIds for its whole life.
     */
    public final ContentIds categories = new ContentIds();
}
