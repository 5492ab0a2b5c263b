/*
 * Handles iaget, which gives the sending player a stack of a registered custom item by id, with an
 * optional amount. The console gets the in-game-only message instead.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GetCommand extends BaseCommand {
    public GetCommand() {
        Bukkit.getPluginCommand("iaget").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // When checkPluginLoaded returns false, the command ends at once and still returns true.
        if (!checkPluginLoaded(sender, command)) return true;
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (ArgumentValidator.hasArgs(1, args)) {
                // hasItem is checked before getItemStack, so an unknown id gets the item-not-found
                // message and no lookup is made.
                if (CustomRegistry.getInstance().hasItem(args[0])) {
                    final ItemStack item = CustomRegistry.getInstance().getItemStack(args[0]);
                    // The amount starts at 1 and is replaced only when a second argument exists.
                    // For example, "/iaget sword1" gives one item, while "/iaget sword1 16" passes
                    // "16" through PacketDelivery.parseInt.
                    int amount = 1;
                    if (args.length > 1) {
                        amount = PacketDelivery.parseInt(args[1], 1);
                    }
                    item.setAmount(amount);

                    // What happens when the inventory is full is left to EventUtils.giveItem.
                    EventUtils.giveItem(player, item);
                    // The confirmation names the id the player typed, not the item's display name.
                    ConsoleLogger.send(player, Main.lang.get("obtained-item").replace("{item}", args[0]));

                } else {
                    ConsoleLogger.send(player, Main.lang.get("item-not-found").replace("{item}", args[0]));
                }
            } else {
                ConsoleLogger.send(player, Main.lang.get("wrong-command-usage"));
                ConsoleLogger.send(player, ChatColor.YELLOW + "/iaget " + ChatColor.AQUA + "<itemNameInConfig> [amount]");
                ConsoleLogger.send(player, ChatColor.GOLD + "Example: " + ChatColor.YELLOW + "/iaget " + ChatColor.AQUA + "sword1");
            }

        } else {
            ConsoleLogger.info(Main.lang.get("command-ingame-only"));
        }
        return true;
    }
}
