package ia.command;

/**
 * Argument count checks for the commands.
 */
public class ArgumentValidator {
    /**
     * True when there are at least the required arguments; callers read optional ones past them.
     */
    public static boolean hasArgs(int required, String[] args) {
        // Two required with three given passes; extra arguments never fail it.
        return args.length >= required;
    }
}
