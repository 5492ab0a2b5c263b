package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityAddon;

import org.bukkit.plugin.Plugin;

/**
 * The addon that Realistic World Generator creates when RwgCompat registers it: it hands the custom
 * blocks' loader, parser and placer to the generator.
 */
public final class RwgAddon extends CompatibilityAddon
{
    public RwgAddon(RealisticWorldGenerator api, Plugin plugin, String name)
    {
        super(api, plugin, name);
    }

    @Override
    public void onEnable()
    {
        // This runs when the generator enables the addon; each handler gets the generator's API
        // and this addon as its owner.
        IBlockAccess blockAccess = getApi().getBlockAccess();
        blockAccess.register(new RwgBlockSaver(getApi(), this));
        blockAccess.register(new RwgParser(getApi(), this));
        blockAccess.register(new RwgPlacer(getApi(), this));
    }
}
