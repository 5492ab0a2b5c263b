package ia.command;

/**
 * Measures the time since it was created.
 */
public class Stopwatch {
    /**
     * nanoTime is monotonic, so changes to the wall clock don't affect the result.
     */
    private final long start = System.nanoTime();

    public long elapsed() {
        // Whole milliseconds, rounded down.
        return (System.nanoTime() - start) / 1_000_000;
    }
}
