package ia.command;

/**
 * How a trigger compares a HUD value with its threshold.
 */
public enum Comparison {
    EQUAL, LESS, MORE, LESS_EQUAL, MORE_EQUAL
}
