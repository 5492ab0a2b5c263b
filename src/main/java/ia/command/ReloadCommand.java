/*
 * Implements /iareload, which unloads and reloads the plugin's CustomRegistry and then rebuilds
 * the resource pack. A static volatile flag refuses overlapping reloads. The command also refuses
 * while region data is being saved or the pack is being compressed.
 */
package ia.command;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ReloadCommand extends BaseCommand
{
    /**
     * Set when a reload starts, and cleared either in the completion callback or when runReload
     * throws. It is volatile so a change made on one thread is seen by the next command check.
     */
    public static volatile boolean reloading = false;

    public ReloadCommand()
    {
        Bukkit.getPluginCommand("iareload").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (!this.checkPluginLoaded(sender, command))
            return true;

        // This check comes before the permission check, so any sender sees the "already reloading"
        // message.
        if (reloading)
        {
            this.sendFeedback(sender, ChatColor.YELLOW + "Already reloading... Please wait before using " + ChatColor.AQUA + "/" + command.getName());
            return true;
        }

        if (!Permissions.checkPermission(sender, "ia.admin.iareload"))
            return true;

        if (CustomRegistry.getInstance().getRegionSaver() != null && CustomRegistry.getInstance().getRegionSaver().isSaving())
        {
            this.sendFeedback(sender, ChatColor.YELLOW + "Saving regions data... Please wait before using " + ChatColor.AQUA + "/" + command.getName());
            return true;
        }


        if (CustomRegistry.getInstance().resourcePack.packFile.compressing)
        {
            this.sendFeedback(sender, ChatColor.YELLOW + "Compressing resourcepack.. Please wait before using " + ChatColor.AQUA + "/" + command.getName());
            return true;
        }

        // The flag is set before the reload begins, so a second command that arrives meanwhile is
        // refused.
        reloading = true;
        try
        {
            ConsoleLogger.broadcast(ChatColor.YELLOW + "Reloading...");
            ReloadCommand.runReload(() -> {
                // The callback clears the flag first, then builds the pack with the sender passed
                // in and empties CacheRegistry entries.
                reloading = false;
                CustomRegistry.getInstance().resourcePack.packBuilder.build(null, sender);
                CacheRegistry.entries.clear();
            });
        } catch (Exception ex) {
            // Only exceptions thrown while runReload is being called reach this handler. The flag
            // is reset so later reloads are not blocked.
            reloading = false;
            ex.printStackTrace();
            ConsoleLogger.error("Failed to reload the plugin. Please check before this message for more information.");
        }

        return true;
    }

    /**
     * The steps run in order: prepareReload on the plugin, then unload on the registry, then load
     * with the callback and true.
     */
    public static void runReload(Runnable callback)
    {
        CustomRegistry custom = CustomRegistry.getInstance();
        Main.getInstance().prepareReload();
        custom.unload();
        custom.load(callback, true);
    }
}
