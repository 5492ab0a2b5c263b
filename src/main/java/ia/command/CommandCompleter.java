/*
 * Supplies tab-completion suggestions for the plugin's commands. The constructor attaches one
 * shared instance to each command, and onTabComplete branches on the command name and on how many
 * arguments have been typed, where the last argument is the word being completed. Suggestions come
 * from the custom registry (categories, items, mobs, trees, namespaces), the custom entity
 * manager, visible online players, loaded worlds or fixed keyword lists. Nothing real is suggested
 * until the registry reports it is loaded.
 */
package ia.command;

import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CitizensHook;
import dev.lone.itemsadder.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CommandCompleter implements ManagedListener, TabCompleter {

    public static String buildId = "000000";
    /**
     * Placeholder returned wherever there is nothing to suggest; unlike null, it does not let
     * Bukkit fall back to its own completion.
     */
    private static final List emptyList = Collections.singletonList("");

    /**
     * Registers this instance for nineteen commands; each must be declared in the plugin
     * description, because getPluginCommand returns null for an unknown name and the call on it
     * would then throw.
     */
    public CommandCompleter() {
        Bukkit.getPluginCommand("ia").setTabCompleter(this);
        Bukkit.getPluginCommand("iaget").setTabCompleter(this);
        Bukkit.getPluginCommand("iagive").setTabCompleter(this);
        Bukkit.getPluginCommand("iaremove").setTabCompleter(this);
        Bukkit.getPluginCommand("iarecipe").setTabCompleter(this);
        Bukkit.getPluginCommand("iazip").setTabCompleter(this);
        Bukkit.getPluginCommand("iatexture").setTabCompleter(this);
        Bukkit.getPluginCommand("iakill").setTabCompleter(this);
        Bukkit.getPluginCommand("iasummon").setTabCompleter(this);
        Bukkit.getPluginCommand("iaspawntree").setTabCompleter(this);
        Bukkit.getPluginCommand("iaplaytotemanimation").setTabCompleter(this);
        Bukkit.getPluginCommand("iaplayerstat").setTabCompleter(this);
        Bukkit.getPluginCommand("iasha1").setTabCompleter(this);
        Bukkit.getPluginCommand("iacleancache").setTabCompleter(this);
        Bukkit.getPluginCommand("iacustommodeldata").setTabCompleter(this);
        Bukkit.getPluginCommand("iaconfig").setTabCompleter(this);
        Bukkit.getPluginCommand("iaentity").setTabCompleter(this);
        Bukkit.getPluginCommand("iaemote").setTabCompleter(this);
        Bukkit.getPluginCommand("iadebug").setTabCompleter(this);
    }

    @Override
    public List onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Before the registry has loaded there are no names to offer, so every command gets the
        // placeholder.
        if (!CustomRegistry.getInstance().isLoaded()) return emptyList;

        if (command.getName().equalsIgnoreCase("ia")) {
            // For /ia, the first argument is a menu category and the second a player name; an
            // empty category list yields a visible CategoryNotFound marker instead of nothing.
            if (args.length == 1) {
                List list = CustomRegistry.getInstance().menu.categories.getNames();
                if (list.size() > 0) {
                    return list;
                } else {
                    return Collections.singletonList("CategoryNotFound");
                }
            } else if (args.length == 2) {
                return listPlayerNames(false, sender);
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iaget")) {
            if (args.length == 1) {
                // The partial word typed so far is passed to the registry to narrow the item
                // names; no match returns the ItemNotFound marker.
                List<String> items = CustomRegistry.getInstance().findItemNames(args[0]);
                if (items.size() > 0) {
                    return items;
                } else {
                    return Collections.singletonList("ItemNotFound");
                }
            } else if (args.length == 2) {
                // These are sample amounts only; the player may type any number.
                return Arrays.asList("5", "16", "32", "64");
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iagive") || command.getName().equalsIgnoreCase("iaremove")) {
            if (args.length == 1) {
                return listPlayerNames(false, sender);
            } else if (args.length == 2) {
                List<String> items = CustomRegistry.getInstance().findItemNames(args[1]);
                if (items.size() > 0) {
                    return items;
                } else {
                    return Collections.singletonList("ItemNotFound");
                }
            } else if (args.length == 3) {
                return Arrays.asList("5", "16", "32", "64");
            } else if (args.length == 4) {
                return Collections.singletonList("silent");
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iarecipe") || command.getName().equalsIgnoreCase("iacustommodeldata")) {
            if (args.length == 1) {
                List<String> items = CustomRegistry.getInstance().findItemNames(args[0]);
                if (items.size() > 0) {
                    return items;
                } else {
                    return Collections.singletonList("ItemNotFound");
                }
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iatexture")) {
            // /iatexture puts an all entry ahead of the player names.
            if (args.length == 1) {
                return listPlayerNames(true, sender);
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iazip")) {
            if (args.length == 1) {
                return Arrays.asList("self", "none", "all");
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iakill")) {
            if (args.length == 1) {
                // A null result means no mob is registered, which is distinct from an empty match;
                // all is appended after the matches, so it is offered even when nothing matches.
                List list = CustomRegistry.getInstance().findItemNamesByType(args[0], "mob");
                if (list == null) return Collections.singletonList("NoMobRegistered");
                list.add("all");
                return list;
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iasummon")) {
            if (args.length == 1) {
                // Unlike /iakill, this branch gives null and an empty match different markers.
                List list = CustomRegistry.getInstance().findItemNamesByType(args[0], "mob");
                if (list == null) return Collections.singletonList("NoMobRegistered");

                if (list.size() > 0) {
                    return list;
                } else {
                    return Collections.singletonList("MobNotFound");
                }
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iaspawntree")) {
            if (args.length == 1) {
                List list = CustomRegistry.getInstance().findTreeNames(args[0]);

                if (list.size() > 0) {
                    return list;
                } else {
                    return Collections.singletonList("TreeNotFound");
                }
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iaplaytotemanimation")) {
            if (args.length == 1) {
                // Only registered items whose material is a totem of undying are candidates.
                List list = CustomRegistry.getInstance().findItemNamesByMaterial(Material.TOTEM_OF_UNDYING, args[0]);
                if (list.size() > 0) {
                    return list;
                } else {
                    return Collections.singletonList("TotemNotFound");
                }
            } else if (args.length == 2) {
                return listPlayerNames(false, sender);
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iaplayerstat")) {
            if (args.length == 1) {
                // /iaplayerstat takes operation, player, attribute, value type and a sample value;
                // the attribute slot only shows a hint because attributes are typed freely.
                return Arrays.asList("read", "write", "increment", "decrement");
            } else if (args.length == 2) {
                return listPlayerNames(false, sender);
            } else if (args.length == 3) {
                return Collections.singletonList("<attribute>");
            } else if (args.length == 4) {
                return Arrays.asList("int", "float");
            } else if (args.length == 5) {
                return Arrays.asList("0", "5", "10");
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iasha1")) {
            if (args.length == 1) {
                return Arrays.asList("local", "online");
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iacleancache")) {
            if (args.length == 1) {
                return Arrays.asList("items", "blocks");
            } else {
                return emptyList;
            }
        } else if (command.getName().equalsIgnoreCase("iaconfig")) {
            if (args.length == 1) {
                return Arrays.asList("item", "namespace", "recipes");
            } else if (args.length == 2) {
                // The second word depends on the first; an unrecognised first word leaves the
                // switch and reaches the placeholder below.
                switch (args[0]) {
                    case "item":
                    case "namespace":
                        return Arrays.asList("delete", "disable");
                    case "recipes":
                        return Arrays.asList("deleteofitem", "disableofitem");
                }
            } else if (args.length == 3) {
                switch (args[0]) {
                    case "item":
                    case "recipes": {
                        // item and recipes both complete an item id from the third word.
                        List<String> items = CustomRegistry.getInstance().findItemNames(args[2]);
                        if (items.size() > 0) {
                            return items;
                        } else {
                            return Collections.singletonList("ItemNotFound");
                        }
                    }
                    case "namespace": {
                        List<String> namespaces = new LinkedList<>();
                        // This is a substring test, so typing ab suggests every namespace
                        // containing ab anywhere, not only as a prefix; the matches are copied
                        // into an ArrayList before returning.
                        for (String ns : CustomRegistry.getInstance().namespaces) {
                            if (ns.contains(args[2])) {
                                namespaces.add(ns);
                            }
                        }
                        if (namespaces.size() > 0) {
                            return new ArrayList<>(namespaces);
                        } else {
                            return Collections.singletonList("NamespaceNotFound");
                        }
                    }
                }
            }
            return emptyList;
        } else if (command.getName().equalsIgnoreCase("iarename")) {
            return emptyList;
        } else if (command.getName().equalsIgnoreCase("iaentity") && Config.customEntitiesEnabled) {
            if (args.length == 1) {
                return Arrays.asList("summon", "anim", "kill", "count", "inspect", "citizens", "summonplayer", "playerskin");
            } else if (args.length < 2) {
                return emptyList;
            } else {
                switch (args[0]) {
                    case "summon":
                        return CustomEntityManager.getInstance().findTemplateIds(args[1], false);
                    case "kill": {
                        // all is placed first, ahead of the matching template ids.
                        List<String> list = new ArrayList<>();
                        list.add("all");
                        list.addAll(CustomEntityManager.getInstance().findTemplateIds(args[1], true));
                        return list;
                    }
                    case "anim":
                        if (args.length == 2) {
                            return Arrays.asList("play", "pause");
                        } else if (args.length == 3) {
                            // Animation names come from the custom entity nearest the player, so
                            // console senders, or players with no entity returned, get no list
                            // here.
                            if (sender instanceof Player) {
                                ActiveModel renderer = CustomEntityManager.getInstance().getNearestEntity(((Player) sender).getLocation());
                                if (renderer != null) {
                                    return renderer.getAnimationsNames();
                                }
                            }
                            // Breaking out of this switch skips every remaining return in the
                            // branch, so the method ends at the final return null.
                            break;
                        } else if (args.length == 4) {
                            return Arrays.asList("0", "1", "2", "3", "4", "5", "6");
                        }
                        break;
                    case "citizens": {
                        if (args.length == 2) {
                            // NPC ids are listed only when Citizens is installed, with selected
                            // offered first.
                            if (Main.citizensInstalled) {
                                List<String> ids = new ArrayList<>();
                                ids.add("selected");
                                ids.addAll(CitizensHook.getNpcsIds());
                                return ids;
                            } else {
                                return Collections.singletonList("");
                            }
                        } else if (args.length == 3) {
                            return Arrays.asList("model", "clean", "anim", "playerskin");
                        } else {
                            // From the fourth argument on, completion depends on the sub-action in
                            // args[2]; model filters template ids by args[3].
                            if (args[2].equals("model")) {
                                return CustomEntityManager.getInstance().findTemplateIds(args[3], true);
                            } else if (args[2].equals("clean")) {
                                return emptyList;
                            } else if (args[2].equals("anim")) {
                                if (args.length == 4) {
                                    return Arrays.asList("play", "pause");
                                } else if (args.length == 5) {
                                    if (Main.citizensInstalled) {
                                        // Animations come from the renderer CitizensHook returns
                                        // for this sender; a null renderer gives a blank
                                        // suggestion.
                                        ActiveModel renderer = CitizensHook.getSelectedNpcEntityRenderer(sender);
                                        if (renderer == null) return Collections.singletonList("");
                                        return renderer.getAnimationsNames();
                                    } else {
                                        break;
                                    }
                                } else if (args.length == 6) {
                                    return Arrays.asList("0", "1", "2", "3", "4", "5", "6");
                                }
                            } else if (args[2].equals("playerskin")) {
                                return Arrays.asList("CITIZENS_SKIN", "https://minesk.in/5f1e7ff6409e428bb500cc9315bf7ffb", "PlayerName");
                            }
                        }
                    }
                    break;
                    case "playerskin":
                    case "summonplayer":
                        // Only the second argument has suggestions; later arguments break out and
                        // end at the final return null.
                        if (args.length == 2) {
                            return Arrays.asList("https://minesk.in/5f1e7ff6409e428bb500cc9315bf7ffb", "PlayerName");
                        } else {
                            break;
                        }
                    // Unknown entity sub-commands get the placeholder rather than null.
                    default:
                        return emptyList;
                }
            }
        } else if (command.getName().equalsIgnoreCase("iaemote") && Config.emotesEnabled) {
            // Without a player model template there are no emotes to list.
            if (!CustomEntityManager.getInstance().hasPlayerTemplate()) return emptyList;
            if (args.length == 1) {
                if (sender instanceof Player) {
                    EntityTemplate playerTemplate = CustomEntityManager.getInstance().getPlayerTemplate();
                    if (playerTemplate != null) {
                        // The idle animation is removed from the returned list so it is not
                        // offered as an emote.
                        List<String> anims = playerTemplate.modelData.getAnimationsNames();
                        anims.remove("idle");
                        return anims;
                    }
                }
            } else {
                if (args.length == 2) {
                    // A target player is suggested only to senders who hold the permission to
                    // emote for others.
                    if (sender.hasPermission("ia.user.iaemote.others")) {
                        return listPlayerNames(false, sender);
                    }
                }
            }

            return emptyList;
        } else if (command.getName().equalsIgnoreCase("iadebug")) {
            // /iadebug takes region, then a world name, then two offsets from -2 to 2 as the third
            // and fourth arguments.
            if (args.length == 1) {
                return Collections.singletonList("region");
            } else if (args.length == 2) {
                return listWorldNames();
            } else if (args.length == 3 || args.length == 4) {
                return Arrays.asList("-2", "-1", "0", "1", "2");
            } else {
                return emptyList;
            }
        }

        // Unmatched commands, and the entity or emote commands while their feature is disabled,
        // return null, which makes Bukkit fall back to its default completion of online player
        // names.
        return null;
    }

    /**
     * With addAll the list starts with all. A player sender gets only the players it can see, so
     * hidden players are not revealed; the console and other senders get every online player.
     */
    public static List listPlayerNames(boolean addAll, CommandSender sender) {
        List<String> players = new ArrayList<>();

        if (addAll) {
            players.add("all");
        }
        if (sender instanceof Player) {
            Player player = (Player) sender;
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (player.canSee(p)) {
                    players.add(p.getName());
                }
            }
        } else {
            for (Player p : Bukkit.getOnlinePlayers()) {
                players.add(p.getName());
            }
        }

        return players;
    }

    /**
     * Names of all loaded worlds, in the order Bukkit returns them.
     */
    public static List listWorldNames() {
        List<String> worldNames = new ArrayList<>();

        for (World world : Bukkit.getWorlds()) {
            worldNames.add(world.getName());
        }

        return worldNames;
    }
}
