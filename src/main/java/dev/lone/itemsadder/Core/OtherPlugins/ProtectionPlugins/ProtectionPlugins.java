package dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins;

import ia.command.ChunkUtil;

import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Asks the protection plug-ins whether a player may do something.
 */
public class ProtectionPlugins {
    /**
     * Whether the player may use the placed custom block: the protection plug-ins must let them
     * build there.
     */
    public static boolean canInteract_placedBlock(PlayerInteractEvent event) {
        return ChunkUtil.canBuild(event.getClickedBlock(), event.getPlayer());
    }
}
