// Stand-in for Realistic World Generator's AddonInitializationException: an addon that could not be started.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

public class AddonInitializationException extends Exception {
    public AddonInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
