package ia.command;

/**
 * The listener switched on with the creative players setting; CustomBlockListener itself handles the events
 * of custom blocks and creative players.
 */
public class CreativeBlockListener implements ManagedListener {
}
