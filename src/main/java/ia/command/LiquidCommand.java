/*
 * Implements /ialiquid, an in-game admin tool that reports the type, stored custom liquid and
 * biome of a target block. The target is either the block the player looks at within 5 blocks, or
 * explicit x y z coordinates in the player's world. Operators can also pass "debug", which
 * outlines nearby blocks whose biome name starts with "ia", or "clean", which resets those blocks'
 * biomes. Liquid data comes from the chunk's RegionCache, and biome names come from BiomeHandler.
 */
package ia.command;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import java.awt.Color;

import ia.nms.biome.BiomeHandler;
import ia.nms.debug.DebugRenderer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LiquidCommand extends BaseCommand
{
    public LiquidCommand()
    {
        Bukkit.getPluginCommand("ialiquid").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (!this.checkPluginLoaded(sender, command))
            return true;

        // The refusal goes to ConsoleLogger.info rather than back to the sender.
        if (!(sender instanceof Player))
        {
            ConsoleLogger.info(Main.lang.get("command-ingame-only"));
            return true;
        }

        Player p = (Player) sender;
        if (!Permissions.checkPermission(p, "ia.admin.ialiquid"))
            return true;

        Block target = null;
        // FluidCollisionMode.ALWAYS lets the ray trace stop on fluid blocks as well as solid ones.
        // The result is null when nothing is hit within 5 blocks.
        if (args.length == 0)
            target = p.getTargetBlockExact(5, FluidCollisionMode.ALWAYS);
        else if (args.length == 1)
        {
            // A non-operator passing one argument leaves target null, so the command ends with no
            // output.
            if (p.isOp())
            {
                if (args[0].equals("debug"))
                {
                    // The loops run from each coordinate minus 5 up to, but not including, plus 5.
                    // That gives 10 values per axis and 1000 blocks checked.
                    int distance = 5;
                    Location location = p.getLocation();
                    for (int x = location.getBlockX() - distance; x < location.getBlockX() + distance; x++)
                    {
                        for (int y = location.getBlockY() - distance; y < location.getBlockY() + distance; y++)
                        {
                            for (int z = location.getBlockZ() - distance; z < location.getBlockZ() + distance; z++)
                            {
                                Location location1 = new Location(location.getWorld(), x, y, z);
                                String name = BiomeHandler.getInstance().getBiomeName(location1.getBlock());
                                if (name.startsWith("ia"))
                                {
                                    // Each match is outlined with a red box at alpha 127, a
                                    // duration argument of 3000, and the biome name as its label.
                                    DebugRenderer.showBox(p, location1, new Color(Color.RED.getRed(), Color.RED.getGreen(), Color.RED.getBlue(), 127).getRGB(), 3000, name);
                                }
                            }
                        }
                    }
                } else if (args[0].equals("clean"))
                {
                    // This scans the same 10×10×10 area as debug.
                    int distance = 5;
                    Location location = p.getLocation();
                    for (int x = location.getBlockX() - distance; x < location.getBlockX() + distance; x++)
                    {
                        for (int y = location.getBlockY() - distance; y < location.getBlockY() + distance; y++)
                        {
                            for (int z = location.getBlockZ() - distance; z < location.getBlockZ() + distance; z++)
                            {
                                Location location1 = new Location(location.getWorld(), x, y, z);
                                String name = BiomeHandler.getInstance().getBiomeName(location1.getBlock());
                                if (name.startsWith("ia"))
                                {
                                    Block block = location1.getBlock();
                                    RegionCache cache = CustomRegistry.getInstance().getRegionCache(block.getChunk());
                                    // When the cache holds data for the block, its stored tile
                                    // block name is split on ":" and applied as the biome; for
                                    // example, "minecraft:ocean" becomes setBiome(block,
                                    // "minecraft", "ocean"). The cached data is then cleared and
                                    // the block set to air with physics off. Without cached data,
                                    // the biome falls back to minecraft:plains.
                                    if (cache.hasBlockData(block))
                                    {
                                        String[] oldBiome = cache.getTileBlockName(location1.getBlock()).split(":");
                                        BiomeHandler.getInstance().setBiome(location1.getBlock(), oldBiome[0], oldBiome[1]);
                                        cache.clearBlockData(block);
                                        block.setType(Material.AIR, false);
                                    } else
                                        BiomeHandler.getInstance().setBiome(location1.getBlock(), "minecraft", "plains");
                                    // This message is sent once for every block reset, not once
                                    // per command.
                                    sender.sendMessage("Reset biome around player");
                                }
                            }
                        }
                    }

                }
            }
        } else if (args.length == 3 && PacketDelivery.isInteger(args[0]) && PacketDelivery.isInteger(args[1]) && PacketDelivery.isInteger(args[2]))
            target = p.getWorld().getBlockAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        else
        {
            // Reached with any other argument count, or with three arguments that are not all
            // integers.
            ConsoleLogger.send(sender, Main.lang.get("wrong-command-usage"));
            ConsoleLogger.send(sender, PacketDelivery.colorize("&e/ialiquid &b[x] [y] [z]"));
            ConsoleLogger.send(sender, PacketDelivery.colorize("&6Example: &e/ialiquid"));
        }

        // Only the no-argument form and the three-integer form set a target. Debug, clean, bad
        // usage and a missed ray trace all end here.
        if (target == null)
            return true;

        // A water block without cache data shows only its material. With cache data, the stored
        // liquid name is shown, plus its bucket from bucketMaterials.
        if (LiquidMaterials.isWater(target.getType()))
        {
            RegionCache regionCache = CustomRegistry.getInstance().getRegionCache(target.getChunk());
            if(!regionCache.hasBlockData(target))
            {
                p.sendMessage(ChatColor.AQUA + "" + target.getType());
            } else
            {
                String liquidMaterial = regionCache.getLiquidName(target);
                p.sendMessage(ChatColor.AQUA + "Liquid: " + liquidMaterial);
                // The bucket lookup is skipped when the liquid name is null.
                if (liquidMaterial != null)
                    p.sendMessage(ChatColor.AQUA + "Bucket: " + CustomRegistry.getInstance().bucketMaterials.get(liquidMaterial));
            }
        } else
            p.sendMessage(ChatColor.AQUA + "" + target.getType());

        // The biome line is printed for every resolved target, water or not.
        p.sendMessage(ChatColor.AQUA + "Block Biome: " + BiomeHandler.getInstance().getBiomeName(target));

        return true;
    }
}
