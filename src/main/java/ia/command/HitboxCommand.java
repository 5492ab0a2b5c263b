/*
 * Toggles a DrawFurnitureHitbox metadata flag on the sending player and tells them the new state.
 * The console gets the in-game-only message instead.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class HitboxCommand extends BaseCommand {
    public HitboxCommand()
    {
        Bukkit.getPluginCommand("iahitbox").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] strings) {
        if (!checkPluginLoaded(sender, command)) return true;
        // The pattern match binds player only when the sender is a Player, so everything after it
        // runs for players alone.
        if (!(sender instanceof Player player)) {
            ConsoleLogger.info(Main.lang.get("command-ingame-only"));
            return true;
        }
        // Only whether the key is present is tested, not its value. The value is set under the
        // plugin instance, which is also what removeMetadata is given to drop it. Bukkit metadata
        // lives in memory, so the flag does not survive a restart.
        if (player.hasMetadata("DrawFurnitureHitbox"))
        {
            player.removeMetadata("DrawFurnitureHitbox", Main.getInstance());
            ConsoleLogger.send(player, ChatColor.GRAY + "Disabled furniture hitboxes");
        }
        else
        {
            player.setMetadata("DrawFurnitureHitbox", new FixedMetadataValue(Main.getInstance(), true));
            ConsoleLogger.send(player, ChatColor.GREEN + "Enabled furniture hitboxes");
        }
        return true;
    }
}
