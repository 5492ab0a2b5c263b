package dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins;

import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;

import ia.command.ChunkUtil;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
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

    /**
     * Whether the player may use the trade machine furniture: whether the other plug-ins left the
     * interaction uncancelled.
     */
    public static boolean canInteract_tradeMachineArmorstand(Player player, Entity entity, boolean cancelled) {
        return !cancelled;
    }

    public static boolean canInteract_tradeMachineBlock(CustomBlockInteractEvent event) {
        return !event.isCancelled();
    }
}
