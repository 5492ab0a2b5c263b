package ia.command;

/**
 * A behaviour that content gives an item.
 */
public abstract class BaseBehavior {
    protected final CustomItem item;

    /**
     * The item is fixed for the behaviour's life; subclasses read it directly.
     */
    protected BaseBehavior(CustomItem item) {
        this.item = item;
    }
}
