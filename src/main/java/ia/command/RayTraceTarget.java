package ia.command;

/**
 * What a trace looks for.
 */
public enum RayTraceTarget {
    BLOCK, ENTITY
}
