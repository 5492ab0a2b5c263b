/*
 * Handles iaentity, the admin command for custom entity models. It covers summoning, killing,
 * counting, paged inspection, and animation or skin changes on the nearest model, and it attaches
 * models to Citizens NPCs when Citizens is installed. onCommand first tries the citizens form,
 * which returns in each case it handles. Anything left falls into the subcommand chain, and
 * whatever that chain does not return from ends at the usage text. inspectLists and inspectPages
 * carry each sender's snapshot and page between inspect calls, and a repeating timer wipes them.
 * requireKnownEntity checks the entity ids taken by summon, kill and citizens model.
 */
package ia.command;

import com.google.common.collect.ImmutableList;

import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CitizensHook;
import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CustomEntityTrait;
import dev.lone.itemsadder.Main;

import java.util.HashMap;

import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ia.nms.chat.ChatComponents;

public class EntityCommand implements CommandExecutor {
    public EntityCommand() {
        Main.getInstance().getCommand("iaentity").setExecutor(this);
    }

    /**
     * Holds the snapshot of getEntities taken by a plain inspect, so next and prev page through
     * the same list even while entities spawn or die. The list is a raw ImmutableList whose
     * elements are cast to ActiveModel when read. Entries are keyed by the sender object.
     */
    HashMap<CommandSender, ImmutableList> inspectLists = new HashMap<>();
    /**
     * Holds each sender's zero-based page. An entry exists only after a plain inspect, which is
     * what lets next and prev move it instead of starting over.
     */
    HashMap<CommandSender, Integer> inspectPages = new HashMap<>();
    {
        // Periodically drop the cached inspect state
        TaskScheduler.runTimer(t -> {
            inspectLists.clear();
            inspectPages.clear();
        }, 0, 6000L);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        if(!Config.customEntitiesEnabled)
        {
            ConsoleLogger.send(sender, ChatColor.YELLOW + "custom-entities is disabled in config.yml");
            return true;
        }

        // hasArgs(3, ...) and an installed Citizens gate the Citizens branch; a name that is neither
        // "selected" nor an integer leaves npc null and gets the select message.
        if(ArgumentValidator.hasArgs(3, args) && args[0].equals("citizens") && Main.citizensInstalled)
        {
            // args[1] names the NPC. The word "selected" asks Citizens' default selector for the
            // sender's current selection, and a numeric string is looked up in the NPC registry by
            // id.
            final String name = args[1];
            NPC npc = null;
            if(name.equals("selected"))
            {
                npc = CitizensAPI.getDefaultNPCSelector().getSelected(sender);
            }
            else
            {
                if(PacketDelivery.isInteger(name))
                {
                    int id = PacketDelivery.parseInt(name, 0);
                    npc = CitizensAPI.getNPCRegistry().getById(id);
                }
            }

            if(npc == null) {
                ConsoleLogger.send(sender, "Select an NPC before using this command.");
                return true;
            }
            else {
                // model, anim and playerskin read args[3], and "anim play" also reads args[4]; with
                // fewer arguments the usage is sent.
                if(args.length == 3 && !args[2].equals("clean") || args.length == 4 && args[2].equals("anim") && args[3].equals("play"))
                {
                    sendUsage(sender);
                    return true;
                }
                if(args[2].equals("model"))
                {
                    // An unknown model id stops here with the entity-not-found message, before any
                    // trait is added to the NPC.
                    if(!requireKnownEntity(sender, args[3]))
                    {
                        return true;
                    }

                    // getTraitNullable gives null when the NPC has no CustomEntityTrait yet. In
                    // that case a new trait is injected and applyModel gets true; an existing
                    // trait gets false.
                    CustomEntityTrait customEntityNpc = npc.getTraitNullable(CustomEntityTrait.class);
                    if(customEntityNpc == null)
                    {
                        CustomEntityTrait.inject(npc).applyModel(args[3], true);
                    }
                    else
                    {
                        customEntityNpc.applyModel(args[3], false);
                    }
                    return true;
                }
                else if(args[2].equals("clean"))
                {
                    CustomEntityTrait customEntityNpc = npc.getTraitNullable(CustomEntityTrait.class);
                    if(customEntityNpc != null)
                    {
                        // The renderer is removed before the trait so the model is not left behind
                        // once the NPC no longer tracks it; a despawned NPC has none.
                        if(customEntityNpc.getRenderer() != null)
                            CustomEntityManager.getInstance().despawn(customEntityNpc.getRenderer(), false, false);
                        // After the trait is removed, the NPC is respawned and Citizens is
                        // reloaded. An NPC without the trait is left alone, and the command still
                        // returns without a message.
                        npc.removeTrait(CustomEntityTrait.class);
                        CitizensHook.respawn(npc);
                        CitizensHook.reload();
                    }
                    return true;
                }
                else
                {
                    // shouldInject marks an NPC that has no CustomEntityTrait. The anim action
                    // refuses such an NPC, while playerskin injects a trait and starts a player
                    // model on it.
                    boolean shouldInject = false;
                    CustomEntityTrait customEntityNpc = npc.getTraitNullable(CustomEntityTrait.class);
                    if(customEntityNpc == null)
                        shouldInject = true;

                    if(args[2].equals("anim"))
                    {
                        if (shouldInject)
                        {
                            ConsoleLogger.send(sender, "You didn't select any custom entity NPC.");
                            return true;
                        }
                        if (args[3].equals("play")) {
                            // repeat stays 0 unless there is a sixth argument; for example,
                            // "citizens 5 anim play walk 3" passes 3. Any action word other than
                            // play pauses the current animation.
                            int repeat = 0;
                            if (args.length == 6)
                                repeat = PacketDelivery.parseInt(args[5], 0);

                            customEntityNpc.playAnim(args[4], repeat);
                        } else
                            customEntityNpc.pauseAnim();

                        return true;
                    }
                    else if(args[2].equals("playerskin"))
                    {
                        if(shouldInject)
                        {
                            CustomEntityTrait.inject(npc).initPlayerModel(args[3]);
                        }
                        else
                        {
                            customEntityNpc.changePlayerSkin(args[3]);
                        }
                        return true;
                    }
                }
            }
        }

        // This is reached by every non-citizens form, and by citizens forms the branch above did
        // not handle, such as an unknown action or Citizens not being installed. No case below
        // matches "citizens", so those forms end at the usage text.
        if(args.length > 0)
        {
            if(args[0].equals("summon"))
            {
                // summon without an id shows the usage. A console sender passes the id check but
                // spawns nothing, because it has no location.
                if(args.length == 1) {
                    sendUsage(sender);
                    return true;
                }

                if(!requireKnownEntity(sender, args[1]))
                    return true;


                if(sender instanceof Player)
                {
                    // Yaw and pitch are zeroed on a copy of the player's location, so the model
                    // spawns facing a fixed direction whatever way the player is looking.
                    Location loc = ((Player) sender).getLocation().clone();
                    loc.setYaw(0.0f);
                    loc.setPitch(0.0f);
                    CustomEntityManager.getInstance().spawnAtLocation(args[1], loc, true);
                }
                return true;
            }
            if(args[0].equals("summonplayer"))
            {
                if(sender instanceof Player)
                {
                    // With no second argument the skin stays null and is passed on as null to
                    // spawnWithSkin, together with the internal player model id.
                    String skinURL = null;
                    if(args.length >= 2)
                        skinURL = args[1];

                    Location loc = ((Player) sender).getLocation().clone();
                    loc.setYaw(0.0f);
                    loc.setPitch(0.0f);
                    CustomEntityManager.getInstance().spawnWithSkin("iainternal:player", skinURL, loc, true, false, false);
                }
                return true;
            }
            if(args[0].equals("kill"))
            {
                // kill without a target skips this block and falls through to the usage text at
                // the end.
                if(args.length > 1) {
                    int n = 0;
                    if(args[1].equals("all"))
                    {
                        // Each despawned model is counted. Models that are Citizens NPCs are
                        // skipped, so NPC models survive kill all, and n fills the {amount}
                        // placeholder.
                        for(ActiveModel model : CustomEntityManager.getInstance().getEntities())
                        {
                            if(Main.citizensInstalled && CitizensHook.isNPC(model.getEntity()))
                                continue;
                            CustomEntityManager.getInstance().despawn(model, true, false);
                            n++;
                        }
                        ConsoleLogger.send(sender, Main.lang.get("mob-kill-all").replace("{amount}", n+""));
                    }
                    else
                    {
                        if(!requireKnownEntity(sender, args[1]))
                            return true;

                        for(ActiveModel model : CustomEntityManager.getInstance().getEntities())
                        {
                            // A model is killed when its namespaced id equals the argument exactly
                            // and it is not a Citizens NPC. The NPC test only runs when Citizens
                            // is installed.
                            if(model.getNamespacedId().equals(args[1]) && (!Main.citizensInstalled || !CitizensHook.isNPC(model.getEntity())))
                            {
                                CustomEntityManager.getInstance().despawn(model, true, false);
                                n++;
                            }
                        }
                        ConsoleLogger.send(sender, Main.lang.get("mob-kill").replace("{mob}", args[1]).replace("{amount}", n+""));
                    }
                    return true;
                }
            }
            else if(args[0].equals("count"))
            {
                HashMap<String, Integer> counted = new HashMap<>();
                for(ActiveModel model : CustomEntityManager.getInstance().getEntities())
                {
                    if(Main.citizensInstalled && CitizensHook.isNPC(model.getEntity()))
                        continue;
                    // merge starts each id at 1 and adds 1 for each further model. For example,
                    // three models of one id and one of another send two lines, "x3" and "x1". NPC
                    // models are left out, as in kill, and HashMap iteration gives the lines no
                    // set order.
                    counted.merge(model.getNamespacedId(), 1, Integer::sum);
                }
                counted.forEach((k, v) -> sender.sendMessage(ChatColor.YELLOW + k + ChatColor.GRAY + " x" + v));
                return true;
            }
            else if(args[0].equals("inspect"))
            {
                // next and prev only move a page after a plain "inspect" has set one; before that, or
                // once the timer cleared the maps, they take a new snapshot as "inspect" does.
                if(args.length > 1 && inspectPages.containsKey(sender))
                {
                    if(args[1].equals("next"))
                    {
                        // next adds 1 with no upper bound, so a page past the end prints no
                        // entries and offers only the Prev link.
                        inspectPages.merge(sender, 1, Integer::sum);
                    }
                    else if(args[1].equals("prev"))
                    {
                        // prev subtracts 1, but the remapping clamps the result at 0, so prev on
                        // the first page stays on page 0. Any word other than next or prev keeps
                        // the current page and sends it again.
                        inspectPages.merge(sender, -1, (t, u) -> Math.max(t + u, 0));
                    }
                }
                else
                {
                    inspectLists.put(sender, CustomEntityManager.getInstance().getEntities());
                    inspectPages.put(sender, 0);
                }

                final int pageSize = 5;

                Integer currentPage = inspectPages.get(sender);
                ImmutableList list = inspectLists.get(sender);
                // Worked page: with 12 entities on page 2, start is 10 and entries 10 and 11 are
                // shown. Since 15 is not below 12, the Prev link is offered instead of Next.
                int start = currentPage * pageSize;
                for(int i = start; i < (start + pageSize) && i < list.size(); i++)
                {
                    ActiveModel m = (ActiveModel) list.get(i);
                    // Each entry is the model's id in yellow. Hovering shows its location and
                    // current animation ("none" when there is none), and clicking runs a vanilla
                    // tp to the model's block coordinates. The component is turned back into a
                    // legacy string for sendMessage.
                    sender.sendMessage(
                            ChatComponents.toLegacy(
                                    ChatComponents.deserialize(ChatColor.YELLOW + m.getNamespacedId()).hoverEvent(
                                            HoverEvent.showText(ChatComponents.deserialize(
                                                    m.getNamespacedId()
                                                            + "\nLoc: " + LocationUtils.getLocationString(m.getLocation())
                                                            + "\nAnim: " + m.getAnimator().currentNameOr("none")
                                                            + "\n" + ChatColor.GRAY + "Click to teleport"
                                            ))
                                    ).clickEvent(
                                            ClickEvent.clickEvent(ClickEvent.Action.RUN_COMMAND,
                                                    "/minecraft:tp "
                                                            + m.getLocation().getBlockX() + " "
                                                            + m.getLocation().getBlockY() + " "
                                                            + m.getLocation().getBlockZ() + " "
                                            )
                                    )
                            )
                    );
                }

                // At most one navigation link is sent: Next whenever entries remain after this
                // page, otherwise Prev when this is not the first page.
                if((start + pageSize) < list.size())
                {
                    sender.sendMessage(
                            ChatComponents.toLegacy(
                                    ChatComponents.deserialize("Next page ->").clickEvent(
                                            ClickEvent.clickEvent(ClickEvent.Action.RUN_COMMAND, "/iaentity inspect next")
                                    )
                            )
                    );
                }
                else if(currentPage > 0)
                {
                    sender.sendMessage(
                            ChatComponents.toLegacy(
                                    ChatComponents.deserialize("<- Prev page").clickEvent(
                                            ClickEvent.clickEvent(ClickEvent.Action.RUN_COMMAND, "/iaentity inspect prev")
                                    )
                            )
                    );
                }
                return true;
            }
            else if(args[0].equals("anim"))
            {
                // anim needs an action word, and play also needs the animation name in args[2].
                if(args.length == 1 || args.length == 2 && args[1].equals("play")) {
                    sendUsage(sender);
                    return true;
                }
                if (sender instanceof Player)
                {
                    Location loc = ((Player) sender).getLocation();

                    // Any other action does nothing.
                    switch (args[1])
                    {
                        case "play":
                            {
                                // Each case acts on the model nearest the player's current
                                // location. stop and pause share one case, and both pause that
                                // model's animator.
                                ActiveModel nearest = CustomEntityManager.getInstance().getNearestEntity(loc);
                                if (nearest != null)
                                {
                                    nearest.playAnimation(args[2], 1, null);
                                } else
                                {
                                    sender.sendMessage("No near entity found!");
                                }
                            }
                            break;
                        case "stop":
                        case "pause":
                            {
                                ActiveModel nearest = CustomEntityManager.getInstance().getNearestEntity(loc);
                                if (nearest != null)
                                {
                                    nearest.getAnimator().pause();
                                } else
                                {
                                    sender.sendMessage("No near entity found!");
                                }
                            }
                            break;
                    }
                }
                else
                    ConsoleLogger.info(Main.lang.get("command-ingame-only"));
                return true;
            }
            else if(args[0].equals("playerskin") && args.length > 1)
            {
                if (sender instanceof Player)
                {
                    Location loc = ((Player) sender).getLocation();
                    ActiveModel nearest = CustomEntityManager.getInstance().getNearestEntity(loc);
                    if (nearest != null)
                    {
                        nearest.changePlayerSkin(args[1]);
                        sender.sendMessage("Changed skin");
                    } else
                    {
                        sender.sendMessage("No near entity found!");
                    }
                }
                else
                    ConsoleLogger.info(Main.lang.get("command-ingame-only"));
                return true;
            }
        }

        sendUsage(sender);
        return true;
    }

    /**
     * Returns false when the id is not a key of CustomEntityManager's templates map, after sending
     * the entity-not-found message, so callers only need to return. The id must match exactly.
     */
    private boolean requireKnownEntity(CommandSender sender, String entityArg)
    {
        if(!CustomEntityManager.getInstance().templates.containsKey(entityArg))
        {
            ConsoleLogger.send(sender, Main.lang.get("entity-not-found").replace("{entity}", entityArg));
            return false;
        }
        return true;
    }

    /**
     * Sent for missing arguments and for any form that none of the branches handles.
     */
    private void sendUsage(CommandSender sender) {
        sender.sendMessage(ChatColor.YELLOW + "Command usage:");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity summon <name> - Spawns a new entity");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity summonplayer <name> - Spawns a new player entity");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity playerskin <name|url|skin id> - Change skin of the nearest player entity");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity anim <play|pause> <animation> [repeatCount] - Change/pause nearest entity animation");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity kill <name|all> - Kills all entities or all entities of a type");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity count - Counts all entities");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity inspect [prev|next] - Get paged info about spawned custom entities");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity citizens <id|selected> model <model> - Change model of a Citizens NPC");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity citizens <id|selected> clean - Detach ItemsAdder from a Citizens NPC");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity citizens <id|selected> playerskin <name|url|skin id> - Change player skin of a Citizen NPC");
    }
}
