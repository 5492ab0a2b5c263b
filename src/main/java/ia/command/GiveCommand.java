/*
 * Handles iagive, which gives a named online player a stack of a registered custom item, and any
 * sender may run it. The third argument sets the amount. A fourth argument "silent" hides the
 * confirmations and the offline and not-found errors, while the usage text is still sent.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveCommand extends BaseCommand {
    public GiveCommand() {
        Bukkit.getPluginCommand("iagive").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!checkPluginLoaded(sender, command)) return true;
        if (ArgumentValidator.hasArgs(2, args)) {
            // silent counts only with exactly four arguments, matched ignoring case, as in
            // "/iagive Notch sword2 3 SILENT". It is worked out before any lookup, so it also
            // hides the offline and not-found errors.
            boolean silent = args.length == 4 && args[3].equalsIgnoreCase("silent");
            // Bukkit.getPlayer looks the name up among online players and returns null when none
            // matches.
            Player player = Bukkit.getPlayer(args[0]);
            if (player != null) {
                if (CustomRegistry.getInstance().hasItem(args[1])) {
                    final ItemStack item = CustomRegistry.getInstance().getItemStack(args[1]);
                    int amount = 1;
                    if (args.length > 2) {
                        // Without a third argument the stack holds one item.
                        amount = PacketDelivery.parseInt(args[2], 1);
                    }
                    item.setAmount(amount);

                    EventUtils.giveItem(player, item);
                    if (!silent) {
                        ConsoleLogger.send(sender, Main.lang.get("given-item").replace("{item}", args[1]).replace("{player}", player.getDisplayName()));
                        // The sender's message names the item id, while the receiver's message
                        // uses the display name from the item's meta.
                        ConsoleLogger.send(player, Main.lang.get("obtained-item").replace("{item}", item.getItemMeta().getDisplayName()));
                    }
                } else {
                    if (!silent)
                        ConsoleLogger.send(sender, Main.lang.get("item-not-found").replace("{item}", args[1]));
                }
            } else {
                if (!silent)
                    ConsoleLogger.send(sender, Main.lang.get("player-offline"));
            }
        } else {
            ConsoleLogger.send(sender, Main.lang.get("wrong-command-usage"));
            ConsoleLogger.send(sender, PacketDelivery.colorize("&e/iagive &b<player> <itemNameInConfig> [amount] [silent]"));
            ConsoleLogger.send(sender, PacketDelivery.colorize("&6Example: &e/iagive &bNotch sword2 3"));
        }
        return true;
    }
}
