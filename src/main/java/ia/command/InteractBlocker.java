package ia.command;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Players whose interactions with custom blocks are held back, such as while a menu is open.
 */
public class InteractBlocker {
    final Set<Player> blocked = ConcurrentHashMap.newKeySet();

    public boolean isBlocked(Player player) {
        return blocked.contains(player);
    }
}
