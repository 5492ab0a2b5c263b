package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

/**
 * Numeric stats kept in the player's persistent data, so that they survive a re-join. HUDs keep
 * their values here under their namespaced ids. A stat is stored as a float; an int stat is its
 * whole part.
 */
public class PlayerStats {
    private static NamespacedKey key(String stat) {
        // A key path can't hold ':', so "ns:hp" is stored as "ns/hp" under the plug-in's
        // namespace.
        return new NamespacedKey(Main.getInstance(), stat.replace(':', '/'));
    }

    public boolean hasStat(Player player, String stat) {
        return player.getPersistentDataContainer().has(key(stat), PersistentDataType.FLOAT);
    }

    public int getInt(Player player, String stat) {
        // The cast rounds toward zero: 2.9 reads as 2 and -2.9 as -2. A missing stat reads as 0.
        return (int) getFloat(player, stat, 0);
    }

    public float getFloat(Player player, String stat, float def) {
        Float value = player.getPersistentDataContainer().get(key(stat), PersistentDataType.FLOAT);
        return value == null ? def : value;
    }

    public void setInt(Player player, String stat, int value) {
        // Stored as a float, so an int above 16,777,216 may come back changed; 16,777,217 reads as
        // 16,777,216.
        setFloat(player, stat, value);
    }

    public void setFloat(Player player, String stat, float value) {
        player.getPersistentDataContainer().set(key(stat), PersistentDataType.FLOAT, value);
    }
}
