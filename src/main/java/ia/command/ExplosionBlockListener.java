package ia.command;

/**
 * The listener switched on with the explosions setting; CustomBlockListener itself handles the events
 * of custom blocks and explosions.
 */
public class ExplosionBlockListener implements ManagedListener {
}
