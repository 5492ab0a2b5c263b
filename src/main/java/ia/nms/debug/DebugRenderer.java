package ia.nms.debug;

import dev.lone.itemsadder.Main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Shows a player the client's debug markers: a coloured box on a block, with a name, for a time.
 */
public class DebugRenderer {
    private static final String MARKER_CHANNEL = "minecraft:debug/game_test_add_marker";

    /**
     * Sends the marker payload: the block position, the colour (ARGB), the name and the time in
     * milliseconds.
     */
    public static void showBox(Player player, Location location, int argb, int millis, String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            // X in the top 26 bits, Z in the next 26, Y in the low 12 (range -2048 to 2047). For
            // x=1, z=2, y=3 that is 1<<38 | 2<<12 | 3.
            out.writeLong(((long) location.getBlockX() & 0x3FFFFFF) << 38 | ((long) location.getBlockZ() & 0x3FFFFFF) << 12 | ((long) location.getBlockY() & 0xFFF));
            out.writeInt(argb);
            byte[] text = name.getBytes(StandardCharsets.UTF_8);
            // The length as a VarInt: 7 bits per byte, low bits first, with the high bit set while
            // more bytes follow. For 200 that is 0xC8 then 0x01.
            for (int length = text.length; ; length >>>= 7) {
                if ((length & ~0x7F) == 0) {
                    out.writeByte(length);
                    break;
                }
                out.writeByte(length & 0x7F | 0x80);
            }
            out.write(text);
            out.writeInt(millis);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Bukkit requires this channel to be registered as outgoing for the plug-in.
        player.sendPluginMessage(Main.getInstance(), MARKER_CHANNEL, bytes.toByteArray());
    }
}
