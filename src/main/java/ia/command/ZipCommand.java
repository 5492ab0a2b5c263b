/*
 * Handles /iazip, which compresses the resource pack and then delivers it according to the
 * configured host type. zip blocks overlapping runs using the shared zipping flag and the reload
 * flag, then passes compressPack three callbacks through ReloadCommand.runReload: start, finish
 * and progress. applyPack either sends the pack to players or, for manually hosted packs, prints
 * instructions to the sender and other operators. zipping stays true until a finish path or a
 * caught error clears it.
 */
package ia.command;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ZipCommand extends BaseCommand {

    /**
     * Declared volatile so that a clear made inside a callback is seen by the next command.
     */
    public static volatile boolean zipping;
    /**
     * One boss bar, in twenty segments, shared by every player who runs the command.
     */
    static final BossBar progressBar = Bukkit.createBossBar(" ", BarColor.WHITE, BarStyle.SEGMENTED_20);
    static final String NO_HOST_MESSAGE = PacketDelivery.colorize("&cREAD HERE: \nYou selected &6no-host &cso you will have to handle the pack upload and apply manually.\nProbably you will use another plugin to apply the pack.");

    public ZipCommand() {
        Bukkit.getPluginCommand("iazip").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!checkPluginLoaded(sender, command)) return true;
        // Defaults to ALL, which also covers no argument, more than one argument or an
        // unrecognised word.
        ZipMode mode = ZipMode.ALL;
        if (args.length == 1) {
            switch (args[0]) {
                case "none":
                    mode = ZipMode.NONE;
                    break;
                case "self":
                    mode = ZipMode.SELF;
                    break;
            }
        }

        zip(sender, mode);
        return true;
    }

    public static void zip(CommandSender sender, ZipMode mode) {
        if (zipping || ReloadCommand.reloading) {
            sendFeedback(sender, ChatColor.YELLOW + "Already reloading... Please wait before using " + ChatColor.AQUA + "/iazip");
            return;
        }

        CustomRegistry core = CustomRegistry.getInstance();
        // This case only logs to the console and gives the sender no message.
        if (core.resourcePack.packFile.compressing) {
            ConsoleLogger.info(ChatColor.AQUA + "Resourcepack already is compressing... ");
            return;
        }
        zipping = true;

        try {
            // Callback order is: the first runs when compression starts, the second when it
            // finishes, and the third reports progress between 0 and 1; the player argument is
            // null for console senders.
            ReloadCommand.runReload(() -> core.compressPack(() -> {
                if (sender instanceof Player) {
                    progressBar.setTitle("Compressing...");
                    progressBar.setProgress(0);
                    progressBar.addPlayer((Player) sender);
                }
            }, () -> {
                // With automatic external hosting, the pack is applied and the flag cleared only
                // in the upload callback, so further /iazip calls stay blocked until the upload
                // ends.
                if (core.resourcePack.hostType == ResourcePackHostType.AUTO_EXTERNAL) {
                    core.resourcePack.host.upload(() -> {
                        applyPack(sender, mode);
                        zipping = false;
                    }, sender);
                } else {
                    applyPack(sender, mode);
                    zipping = false;
                }

                // This runs once the upload call returns, without waiting for the upload callback.
                CacheRegistry.entries.clear();

                if (sender instanceof Player) {
                    progressBar.setTitle("Finished");
                    progressBar.setProgress(1);
                    // The finished bar stays visible for 20 ticks before it is removed.
                    TaskScheduler.runLater(() -> progressBar.removePlayer((Player) sender), 20);
                }
            }, progress -> {
                if (sender instanceof Player) {
                    progressBar.setProgress(progress);
                    // For example, progress 0.374 shows Compressing 37%, because the cast
                    // truncates.
                    progressBar.setTitle("Compressing " + (int) (progress * 100) + "%");
                }
            }, sender instanceof Player ? (Player) sender : null));


        } catch (Throwable e) {
            // Clearing the flag here stops a thrown error from blocking every later /iazip.
            zipping = false;
            ConsoleLogger.error("Failed to zip resourcepack, uncaught error. Something is probably misconfigured.", e);
            if (sender instanceof Player) {
                progressBar.removePlayer((Player) sender);
            }
        }
    }

    private static void applyPack(CommandSender sender, ZipMode mode) {
        CustomRegistry core = CustomRegistry.getInstance();
        // The pack is marked as compressed and no longer compressing before any check, so this
        // state updates even when delivery stops early.
        core.resourcePack.packFile.compressed = true;
        core.resourcePack.packFile.compressing = false;

        if (core.resourcePack.host.hasErrors()) {
            PackErrorReporter.report(sender);
            return;
        }
        // The cast depends on AUTO_EXTERNAL always using an ExternalHost; a failed upload ends
        // delivery here without a message.
        if (core.resourcePack.hostType == ResourcePackHostType.AUTO_EXTERNAL && ((ExternalHost) core.resourcePack.host).uploadFailed) {
            return;
        }

        if (core.resourcePack.hostType == ResourcePackHostType.SELF || core.resourcePack.hostType == ResourcePackHostType.AUTO_EXTERNAL) {
            // NONE matches no case, so the pack is built but sent to nobody; SELF does nothing for
            // a console sender.
            switch (mode) {
                case SELF:
                    if (sender instanceof Player) {
                        ConsoleLogger.send(sender, ChatColor.AQUA + "[Pack] Applying to " + sender.getName() + " ...");
                        core.resourcePack.host.sendPack((Player) sender);
                        ConsoleLogger.send(sender, ChatColor.GREEN + "[Pack] Applied to " + ChatColor.YELLOW + sender.getName());
                    }
                    break;
                case ALL:
                    ConsoleLogger.send(sender, ChatColor.AQUA + "[Pack] Applying to every player... ");
                    int count = core.resourcePack.host.sendPackToAll();
                    ConsoleLogger.send(sender, ChatColor.GREEN + "[Pack] Applied to " + ChatColor.YELLOW + count + ChatColor.GREEN + " players");
                    break;
            }
        } else if (core.resourcePack.hostType == ResourcePackHostType.EXTERNAL) {
            InfoCommand.sendResourcePackInfo(sender);

            String message = PacketDelivery.colorize("&cREAD HERE: \n&61. &eupload the &bgenerated.zip &efile on DropBox!\n&62. &echange the &burl &ein &bconfig.yml (if needed)\n&63. &eexecute the &b/iareload &ecommand (to refresh the plugin)\n&64. &eexecute &b/iatexture all &e(to refresh the pack to every player)");
            ConsoleLogger.send(sender, message);
            // Other online operators get the same instructions; the reference check skips the
            // sender, who already received them.
            for (Player staff : Bukkit.getOnlinePlayers()) {
                if (staff.isOp() && staff != sender) {
                    staff.sendMessage(message);
                }
            }
        } else if (core.resourcePack.hostType == ResourcePackHostType.NO) {
            String message = NO_HOST_MESSAGE;
            ConsoleLogger.send(sender, message);
            InfoCommand.sendResourcePackInfo(sender);
            for (Player staff : Bukkit.getOnlinePlayers()) {
                if (staff.isOp() && staff != sender) {
                    staff.sendMessage(message);
                    InfoCommand.sendResourcePackInfo(staff);
                }
            }
        }
    }
}
