package ia.command;

/**
 * What a ray looks for.
 */
public enum RayTraceTarget {
    ENTITY
}
