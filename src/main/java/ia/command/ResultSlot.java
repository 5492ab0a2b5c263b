package ia.command;

/**
 * Holds the value a task hands back to its caller, possibly from another thread.
 */
public class ResultSlot {
    /**
     * Volatile, so a value set on one thread is seen by a reader on another.
     */
    public volatile Object value;

    public static ResultSlot create() {
        return new ResultSlot();
    }

    public void set(Object value) {
        this.value = value;
    }
}
