package ia.command;

import dev.lone.itemsadder.Core.OtherPlugins.viaversion.Protocol;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * One player who sees a model, with what the bone packets need to know about them. A new tracker
 * starts hidden, so the model's bones are first sent when it is shown to the player.
 */
public class TrackedPlayer {
    public final Player player;
    public final ActiveModel model;
    public boolean hidden = true;
    public boolean respawning;
    public double distance;
    public final int protocolVersion;
    private Location playerLocation;

    public TrackedPlayer(Player player, ActiveModel model) {
        this.player = player;
        this.model = model;
        // The protocol is read once, when the tracker is made.
        this.protocolVersion = Protocol.getVersion(player);
        // updateDistance reads only this cached location, so updateSync must run on the server
        // thread to keep it current.
        this.playerLocation = player.getLocation();
    }

    /**
     * Reads the player's position on the server thread for updateDistance.
     */
    public void updateSync() {
        playerLocation = player.getLocation();
    }

    /**
     * Measures the player's distance to the model, which decides whether it is shown.
     */
    public void updateDistance() {
        Location modelLocation = model.getLastLocation();
        if (modelLocation == null || playerLocation.getWorld() != modelLocation.getWorld()) {
            // MAX_VALUE puts the player out of every view distance when the model has no location
            // or is in another world.
            distance = Double.MAX_VALUE;
        } else {
            distance = playerLocation.distance(modelLocation);
        }
    }

    public boolean canReceivePackets() {
        // Each check builds on the previous one: shown and online, then not respawning, then in
        // range.
        return !hidden && player.isOnline();
    }

    public boolean canReceiveMetadata() {
        return canReceivePackets() && !respawning;
    }

    public boolean canReceiveMovement() {
        return canReceiveMetadata() && distance <= model.viewDistance;
    }

    /**
     * True selects the ProtocolLib packets, which translation plug-ins can rewrite, instead of
     * hand-written bytes.
     */
    public boolean differsFromProtocol(int protocol) {
        return protocolVersion != protocol;
    }
}
