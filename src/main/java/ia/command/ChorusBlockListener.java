package ia.command;

/**
 * The listener switched on with the chorus plants setting; CustomBlockListener itself handles the events
 * of custom blocks and chorus plants.
 */
public class ChorusBlockListener implements ManagedListener {
}
