/*
 * Sends the /iainfo status report to the sender: plugin version, resource pack details, counts of
 * loaded custom content, and a scan of living entities across all loaded worlds. onCommand prints
 * each section in a fixed order and hands the resource pack section to sendResourcePackInfo, which
 * is public and static so it can be called without an instance. Every figure is read from the
 * CustomRegistry singleton or from Bukkit at the moment the command runs.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import ia.nms.reflect.ReflectUtil;

import java.util.HashSet;

import me.libraryaddict.disguise.DisguiseAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.LivingEntity;

public class InfoCommand extends BaseCommand
{
    /**
     * Creating the object is all it takes to enable the command. getPluginCommand returns null
     * when iainfo is not declared in the plugin description, which would throw here.
     */
    public InfoCommand()
    {
        Bukkit.getPluginCommand("iainfo").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Returning true marks the command as handled, so Bukkit does not also print the usage
        // text from the plugin description.
        if (!this.checkPluginLoaded(sender, command))
            return true;

        ConsoleLogger.send(sender, ChatColor.YELLOW + "-" + ChatColor.GOLD + "=" + ChatColor.DARK_GRAY + "[" + ChatColor.GREEN + ChatColor.BOLD + " ItemsAdder " + ChatColor.DARK_GRAY + "]" + ChatColor.GOLD + "=" + ChatColor.YELLOW + "-");
        ConsoleLogger.send(sender, ChatColor.GOLD + "Version: " + ChatColor.AQUA + Main.getInstance().getDescription().getVersion());

        // The resource pack section comes first, and the two lines after it continue that section
        // at the same indentation.
        sendResourcePackInfo(sender);

        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Last update: " + ChatColor.AQUA + CustomRegistry.getInstance().resourcePack.packFile.getLastUpdate());
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Host type: " + ChatColor.AQUA + CustomRegistry.getInstance().resourcePack.hostType.getName());
        // The block and fire ID counts are read into locals once and printed further down, each
        // against a fixed maximum.
        final int realBlocks = CustomRegistry.getInstance().getRealBlockIds();
        final int realNoteBlocks = CustomRegistry.getInstance().getRealNoteIds();
        final int realTransparentBlocks = CustomRegistry.getInstance().getRealTransparentIds();
        final int realWireBlocks = CustomRegistry.getInstance().getRealWireIds();
        final int realFires = CustomRegistry.getInstance().getFireIds();
        final int fontImages = CustomRegistry.getInstance().fontImages.getCount();
        // The value stays "Loading ..." while the recipe registry or its namespaces are still
        // null, so the report can be printed before recipes finish loading.
        String recipesCount = "Loading ...";
        if (CustomRegistry.getInstance().recipeRegistry != null && CustomRegistry.getInstance().recipeRegistry.recipeNamespaces != null) {
            // The set is keyed by the namespaced ID of each recipe's result, so recipes sharing a
            // result count once. For example, three recipes producing two distinct items give 2.
            // Recipes in disabled namespaces are skipped entirely.
            HashSet<String> items = new HashSet<>();
            for (NamespaceData namespaceData : CustomRegistry.getInstance().recipeRegistry.recipeNamespaces.getNamespaces()) {
                if (namespaceData.isDisabled()) {
                    continue;
                }
                for (CustomRecipe recipe : namespaceData.getRecipes()) {
                    items.add(recipe.getItem().getNamespacedID());
                }
            }
            recipesCount = items.size() + "";
        }
        ConsoleLogger.send(sender, ChatColor.GOLD + "Data");
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Items: " + ChatColor.AQUA + CustomRegistry.getInstance().items.size());
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Items in /ia: " + ChatColor.AQUA + recipesCount);
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Namespaces: " + ChatColor.AQUA + CustomRegistry.getInstance().namespaces.size());
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Materials: " + ChatColor.AQUA + CustomRegistry.getInstance().materials.size());
        // The maximum in each used/max line is a literal in the string and is not read from the
        // registry. Only the font image line takes its total from fontImages.
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     REAL block IDs: " + ChatColor.AQUA + realBlocks + ChatColor.YELLOW + "/" + ChatColor.AQUA + "191");
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     REAL_NOTE block IDs: " + ChatColor.AQUA + realNoteBlocks + ChatColor.YELLOW + "/" + ChatColor.AQUA + "750");
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     REAL_TRANSPARENT block IDs: " + ChatColor.AQUA + realTransparentBlocks + ChatColor.YELLOW + "/" + ChatColor.AQUA + "63");
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     REAL_WIRE block IDs: " + ChatColor.AQUA + realWireBlocks + ChatColor.YELLOW + "/" + ChatColor.AQUA + "127");
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     FIRE block IDs: " + ChatColor.AQUA + realFires + ChatColor.YELLOW + "/" + ChatColor.AQUA + "14");
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Font images: " + ChatColor.AQUA + fontImages + ChatColor.YELLOW + "/" + ChatColor.AQUA + CustomRegistry.getInstance().fontImages.total);

        // The scan visits every living entity in every loaded world once, so its cost grows with
        // the entity count.
        int armorstands = 0, mobs = 0, loadedChunks = 0;
        for (World world : Bukkit.getWorlds())
        {
            loadedChunks += world.getLoadedChunks().length;
            for (LivingEntity livingEntity : world.getLivingEntities())
            {
                // An entity counts as a mob only if LibsDisguises is loaded, disguises are enabled
                // in config, and the entity is both disguised and tracked by DisguiseTracker. The
                // first flag short-circuits, so DisguiseAPI is never called when the plugin is
                // absent. Because of the else, an entity counted as a mob is never also counted as
                // an armor stand, which needs a custom item as its helmet.
                if (Main.libsDisguisesLoaded && Config.disguiseEnabled && DisguiseAPI.isDisguised(livingEntity) && DisguiseTracker.disguisedEntities.containsKey(livingEntity.getUniqueId())) {
                    mobs++;
                } else if (livingEntity instanceof ArmorStand && ((ArmorStand) livingEntity).getHelmet() != null && CustomItem.isCustomItem(((ArmorStand) livingEntity).getHelmet()))
                    armorstands++;
            }
        }
        ConsoleLogger.send(sender, ChatColor.GOLD + "Loaded chunks " + ChatColor.GRAY + "(" + loadedChunks + ")");
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Armorstands: " + ChatColor.AQUA + armorstands);
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Mobs: " + ChatColor.AQUA + mobs);

        return true;
    }

    /**
     * Prints the pack path, the download URL, and the pack size in MB against the maximum reported
     * by ReflectUtil. The host is only read when the host type is not NO.
     */
    public static void sendResourcePackInfo(CommandSender sender)
    {
        final int maxPackMB = ReflectUtil.getMaxPackMb();
        ConsoleLogger.send(sender, ChatColor.GOLD + "ResourcePack");
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Path: " + ChatColor.AQUA + CustomRegistry.getInstance().resourcePack.packFile.getPath());
        if(CustomRegistry.getInstance().resourcePack.hostType != ResourcePackHostType.NO)
            ConsoleLogger.send(sender, ChatColor.YELLOW + "     Download: " + ChatColor.AQUA + CustomRegistry.getInstance().resourcePack.host.getUrl());
        ConsoleLogger.send(sender, ChatColor.YELLOW + "     Size: " + ChatColor.AQUA + CustomRegistry.getInstance().resourcePack.packFile.getSizeMb() + ChatColor.YELLOW + "/" + ChatColor.AQUA + maxPackMB + " MB");
    }
}
