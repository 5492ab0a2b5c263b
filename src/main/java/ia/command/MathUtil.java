package ia.command;

/**
 * Small vector helpers for bone positions.
 */
public class MathUtil {
    /**
     * Puts the position at the given height and depth, then moves it the given distance north
     * (towards negative z).
     */
    public static void applyOffset(double[] position, double y, double z, double north) {
        // x is left as it was. For example, z 2 with north 0.5 gives z 1.5.
        position[1] = y;
        position[2] = z - north;
    }
}
