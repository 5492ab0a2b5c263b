package ia.command;

import java.io.File;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;
import dev.lone.itemsadder.Main;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Text helpers shared by the commands.
 */
public class PacketDelivery {
    public static final Random random = new Random();

    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Opens a written book with the given tag, {pages, title, author}, without putting it in the
     * player's inventory.
     */
    public static void openBook(Player player, String json) {
        player.openBook(Bukkit.getUnsafe().modifyItemStack(new ItemStack(Material.WRITTEN_BOOK), json));
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows the player the totem-use animation, with the item in their off hand as the totem.
     */
    public static void playTotemAnimation(Player player) {
        player.playEffect(EntityEffect.TOTEM_RESURRECT);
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
