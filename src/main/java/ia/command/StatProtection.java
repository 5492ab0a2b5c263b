package ia.command;

import dev.lone.itemsadder.HudBypassType;
import dev.lone.itemsadder.Permissions;

import org.bukkit.entity.Player;

/**
 * A player who holds the commands bypass of a HUD keeps its value safe from commands.
 */
public class StatProtection {
    public boolean isProtected(String stat, Player player) {
        PlayerHuds huds = CustomRegistry.getInstance().hudManager.playerHuds.get(player);
        // False when the player has no HUD record. The stat must equal the HUD's namespaced id
        // exactly.
        return huds != null && huds.huds.stream().anyMatch(hud -> hud.getNamespacedID().equals(stat) && Permissions.checkHudBypass(player, hud, HudBypassType.COMMANDS, true));
    }
}
