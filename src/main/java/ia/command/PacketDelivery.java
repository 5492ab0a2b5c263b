package ia.command;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;

import dev.lone.itemsadder.Main;

import java.io.File;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Text helpers shared by the commands.
 */
public class PacketDelivery {
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Sends a ProtocolLib packet; with filters, the packet listeners see it first.
     */
    public static void send(Player player, PacketContainer packet, boolean filters) {
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet, filters);
    }

    public static void register(PacketListener listener) {
        ProtocolLibrary.getProtocolManager().addPacketListener(listener);
    }

    /**
     * Hides what would still show of an entity made invisible: its name.
     */
    public static void prepareInvisible(Entity entity) {
        entity.setCustomNameVisible(false);
    }

    public static float randomRange(float min, float max) {
        return min + ThreadLocalRandom.current().nextFloat() * (max - min);
    }

    /**
     * The file's path inside the plug-in's folder, for messages.
     */
    public static String format(File file) {
        return Main.getInstance().getDataFolder().toPath().relativize(file.toPath()).toString();
    }
}
