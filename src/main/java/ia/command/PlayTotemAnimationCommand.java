/*
 * Implements /iaplaytotemanimation, which shows the totem animation to a player using a custom
 * item. It puts the item into the player's off hand, sends the animation through
 * SoundPlayer.runMuted, then puts the previous off-hand item back. The constructor also registers
 * the object as an event listener through EventRegistrar.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayTotemAnimationCommand extends BaseCommand implements ManagedListener
{
    public PlayTotemAnimationCommand()
    {
        Bukkit.getPluginCommand("iaplaytotemanimation").setExecutor(this);
        EventRegistrar.register(this, Main.getInstance());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (!this.checkPluginLoaded(sender, command))
            return true;

        if (args.length < 2)
        {
            ConsoleLogger.send(sender, Main.lang.get("wrong-command-usage") + ChatColor.YELLOW + " /iaplaytotemanimation <totem> <player>. Example: /iaplaytotemanimation totem ExamplePlayer");
            return true;
        }

        Player target = Bukkit.getPlayer(args[1]);
        if (target == null)
        {
            ConsoleLogger.sendKey(sender, "player-offline");
            return true;
        }

        // The off-hand item is cloned before the swap, so the copy is unaffected when
        // setItemInOffHand replaces the slot.
        ItemStack offHandItem = target.getInventory().getItemInOffHand().clone();

        // The item is looked up before the off hand is touched, so an unknown ID leaves the
        // player's inventory as it was.
        CustomItem item = CustomRegistry.getInstance().getItem(args[0]);
        if (item == null)
        {
            ConsoleLogger.send(sender, Main.lang.get("item-not-found").replace("{item}", args[0]));
            return true;
        }

        target.getInventory().setItemInOffHand(item);
        // The animation packet is sent from the callback given to runMuted, along with
        // Sound.ITEM_TOTEM_USE, the PLAYERS category and 20L.
        SoundPlayer.runMuted(Sound.ITEM_TOTEM_USE, target, SoundCategory.PLAYERS, 20L, () -> {
            PacketDelivery.playTotemAnimation(target);
        });
        // The original item is restored right away; the animation was sent while the totem was held.
        target.getInventory().setItemInOffHand(offHandItem);
        ConsoleLogger.send(sender, Main.lang.get("played-totem-animation").replace("{totem}", item.getNamespacedID()).replace("{player}", target.getName()));

        return true;
    }
}
