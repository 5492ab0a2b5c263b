// Stand-in for the Realistic World Generator plug-in and its API: the compatibility addons of other plug-ins, whose
// blocks its structures take in and place through the block access.
package net.sourcewriters.spigot.rwg.legacy.api;

import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityManager;

import org.bukkit.plugin.java.JavaPlugin;

public class RealisticWorldGenerator extends JavaPlugin {
    private static RealisticWorldGenerator instance;
    private CompatibilityManager compatibilityManager;
    private IBlockAccess blockAccess;

    @Override
    public void onEnable() {
        instance = this;
        compatibilityManager = new CompatibilityManager(this);
        blockAccess = new IBlockAccess();
    }

    public static RealisticWorldGenerator get() {
        return instance;
    }

    public CompatibilityManager getCompatibilityManager() {
        return compatibilityManager;
    }

    public IBlockAccess getBlockAccess() {
        return blockAccess;
    }
}
