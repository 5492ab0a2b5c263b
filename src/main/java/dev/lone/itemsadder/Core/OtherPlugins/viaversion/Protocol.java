package dev.lone.itemsadder.Core.OtherPlugins.viaversion;

import net.minecraft.SharedConstants;

import org.bukkit.entity.Player;

/**
 * The game version of a player's client, for behaviour that differs between versions.
 */
public class Protocol {
    /**
     * The client's protocol version: the server's own, as no translation plug-in runs here.
     */
    public static int getVersion(Player player) {
        return SharedConstants.c();
    }

    /**
     * The client runs 1.16 (protocols 735 to 754).
     */
    public static boolean is_1_16(Player player) {
        // The version ignores the player, so every player gets the same answer.
        int version = getVersion(player);
        return version >= 735 && version <= 754;
    }
}
