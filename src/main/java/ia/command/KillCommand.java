/*
 * Implements /iakill, which removes custom mobs from all loaded worlds: either every disguised
 * entity tracked by DisguiseTracker ("all"), or only entities whose stored mob ID matches a given
 * item ID. Each removed entity is also forgotten by DisguiseTracker, and the LibsDisguises plugin
 * timer is reset for it. The sender then gets a count. The per-mob path does its removal and its
 * cleanup in two consecutive scheduled tasks.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import java.util.ArrayList;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.utilities.DisguiseUtilities;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

public class KillCommand extends BaseCommand
{
    public KillCommand()
    {
        Bukkit.getPluginCommand("iakill").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (!this.checkPluginLoaded(sender, command))
            return true;

        // A null mobBehaviour means mob handling is switched off, and the command stops before any
        // LibsDisguises call.
        if (CustomRegistry.getInstance().mobBehaviour == null) {
            sender.sendMessage(ChatColor.YELLOW + "Command disabled. (config option: disable-MOB-behaviour__DISABLE_AT_YOUR_OWN_RISK). Also check if you have installed LibsDisguises.");
            return true;
        }

        if (args.length == 0)
        {
            ConsoleLogger.send(sender, Main.lang.get("wrong-command-usage") + ChatColor.YELLOW + " /iakill <mob|all>. Example: /iakill glow_squid");
            return true;
        }

        // Only the "all" branch uses this counter; the per-mob branch takes its count from the
        // size of toReset.
        int total = 0;
        if (args[0].equals("all"))
        {
            for (World world : Bukkit.getWorlds()) {
                for (Entity entity : world.getEntities()) {
                    // An entity must be both disguised and present in DisguiseTracker, so
                    // disguised entities this plugin does not track are left alone.
                    if (DisguiseAPI.isDisguised(entity) && DisguiseTracker.disguisedEntities.containsKey(entity.getUniqueId())) {
                        entity.remove();
                        // The timer reset and forget run for each removed entity, right after its
                        // removal.
                        DisguiseUtilities.resetPluginTimer();
                        DisguiseTracker.getInstance().forget(entity);
                        total++;
                    }
                }
            }
            ConsoleLogger.send(sender, Main.lang.get("mob-kill-all").replace("{amount}", total + ""));
        } else
        {
            // The ID is checked against the registry first, so getItem below is only called with a
            // known ID.
            if (!CustomRegistry.getInstance().hasItem(args[0]))
            {
                ConsoleLogger.send(sender, Main.lang.get("mob-not-found").replace("{mob}", args[0]));
                return true;
            }
            final CustomItem customMob = CustomRegistry.getInstance().getItem(args[0]);
            // The scan runs on the next tick and is matched by the stored mob ID, not by
            // disguise state.
            Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
                // Entities are collected as they are removed so the next task can forget them and
                // report a count. For example, three matching mobs give an amount of 3.
                final ArrayList<Entity> toReset = new ArrayList<>();
                for (World world : Bukkit.getWorlds()) {
                    for (Entity entity : world.getEntities()) {
                        if (MobIdentifier.isIdentified(entity) && MobIdentifier.getId(entity).equals(customMob.getNamespacedID())) {
                            entity.remove();
                            toReset.add(entity);
                        }
                    }
                }
                // Forgetting and the report run one tick after the removals.
                Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
                    for (Entity entity : toReset) {
                        DisguiseUtilities.resetPluginTimer();
                        DisguiseTracker.getInstance().forget(entity);
                    }
                    ConsoleLogger.send(sender, Main.lang.get("mob-kill").replace("{mob}", customMob.getNamespacedID()).replace("{amount}", toReset.size() + ""));
                });
            });
        }

        return true;
    }
}
