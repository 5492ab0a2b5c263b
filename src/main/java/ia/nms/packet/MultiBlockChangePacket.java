/*
 * Collects positions with block data, then send() shows each change to every listed player, placed
 * in that player's current world; nothing is sent before send().
 */
package ia.nms.packet;

import com.comphenix.protocol.wrappers.WrappedBlockData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Block changes sent together to a group of players.
 */
public class MultiBlockChangePacket {
    private final List<Player> players;
    /**
     * Keyed by position, so adding the same coordinates twice keeps the later data; insertion
     * order is the send order.
     */
    private final Map<Vector, WrappedBlockData> blocks = new LinkedHashMap<>();

    public MultiBlockChangePacket(List<Player> players) {
        this.players = players;
    }

    public void addBlock(Vector position, WrappedBlockData data) {
        blocks.put(position, data);
    }

    public void send() {
        for (Player player : players) {
            blocks.forEach((position, data) -> player.sendBlockChange(new Location(player.getWorld(), position.getX(), position.getY(), position.getZ()), data.getData()));
        }
    }
}
