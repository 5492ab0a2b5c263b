/*
 * Toggles the visibility of the sending player's HUD by namespaced id. The sender must be a player
 * and must name a HUD.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HudCommand extends BaseCommand {
    public HudCommand() {
        Bukkit.getPluginCommand("iahud").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!checkPluginLoaded(sender, command)) return true;
        if (!(sender instanceof Player)) {
            ConsoleLogger.info(Main.lang.get("command-ingame-only"));
            return true;
        }
        final Player player = (Player) sender;
        if (args.length == 0) {
            ConsoleLogger.send(sender, Main.lang.get("wrong-command-usage") + ChatColor.YELLOW + " /iahud <hud>. Example: /iahud magiccraft:mana_bar");
            return true;
        }
        // The list comes from hudManager.playerHuds, keyed by this player. Every HUD whose id
        // equals args[0] is flipped; with no match nothing changes and no message is sent.
        // Arguments after the first are ignored.
        List<Hud> huds = CustomRegistry.getInstance().hudManager.playerHuds.get(player).huds;
        for (Hud hud : huds) {
            if (hud.getNamespacedID().equals(args[0])) {
                hud.setVisible(!hud.isVisible());
            }
        }
        return true;
    }
}
