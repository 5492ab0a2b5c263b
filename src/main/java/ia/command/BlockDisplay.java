package ia.command;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * What a player is shown when a custom block is placed or removed: its configured sounds.
 */
public class BlockDisplay {
    public String placeSound;
    public String breakSound;

    /**
     * Played only to this player, at volume 1 and pitch 1; a null sound plays nothing.
     */
    public void showPlaced(Player player, Location location) {
        if (placeSound != null) {
            player.playSound(location, placeSound, 1, 1);
        }
    }

    public void showRemoved(Player player, Location location) {
        if (breakSound != null) {
            player.playSound(location, breakSound, 1, 1);
        }
    }
}
