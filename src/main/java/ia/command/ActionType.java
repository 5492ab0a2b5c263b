package ia.command;

/**
 * When an item's actions run.
 */
public enum ActionType {
    /**
     * Only these two moments exist; an item's actions run at no other.
     */
    PLACED_BLOCK_BREAK, PLACED_BLOCK_INTERACT
}
