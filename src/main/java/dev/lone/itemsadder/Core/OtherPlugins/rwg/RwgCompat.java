/*
 * Turns on Realistic World Generator support once, through a lazily created shared instance.
 * enable finds the "Realistic_World" plugin, rejects versions below 4.30 or versions it cannot
 * parse, then gets the RWG API and registers RwgAddon under this plugin's name. enable returns
 * false on each failure; getApi stays null unless the API lookup was reached.
 */
package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import dev.lone.itemsadder.Main;

import ia.command.ConsoleLogger;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.AddonInitializationException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public final class RwgCompat
{
    private final Main plugin = Main.getInstance();

    //--- Class

    private static RwgCompat instance;

	public static RwgCompat inst() 
	{
		if(instance == null)
			instance = new RwgCompat();
		return instance;
	}	

    //--- Logic

    public boolean enable() 
    {
    	Plugin rwgPlugin = Bukkit.getPluginManager().getPlugin("Realistic_World");
    	if(rwgPlugin == null) 
    		return false;

    	// Limit 3 keeps any build suffix out of the numbers: "4.30.1-beta" splits into "4", "30"
    	// and "1-beta", and only the first two are parsed.
    	String[] version = rwgPlugin.getDescription().getVersion().split("\\.", 3);
    	// A version with no dot, such as "5", is rejected.
    	if(version.length < 2) 
    		return false;

        try
        {
        	/*
        	 * !NOTE!
        	 * (1) consider anything below v4.30 unsupported, please update
        	 */

        	int major = Integer.parseInt(version[0]);
        	int minor = Integer.parseInt(version[1]);

        	// "4.29.5" is rejected here; "4.30" and "5.0" pass.
        	if(major < 4 || (major == 4 && minor < 30))
        	{
        		// See Note (1)
        		return false;
        	}
        }
        catch(NumberFormatException e) 
        {
        	// A part that is not a number, as in "4.x", also means unsupported.
        	return false;
        }

        try
        {
        	this.api = RealisticWorldGenerator.get();
        	
            // The message is logged before registration, so it shows even when register returns
            // false.
            ConsoleLogger.info(ChatColor.AQUA + "Enabled RealisticWorldGenerator compatibility.");
            return this.api.getCompatibilityManager().register(this.plugin, RwgAddon.class, this.plugin.getName());
        }
        catch(AddonInitializationException e)
        {
        	plugin.getLogger().warning("Failed to install RealisticWorldGenerator addon");
        	e.printStackTrace();
        	return false;
        }
    }

    //--- Getter and Setter

    private RealisticWorldGenerator api;

    /**
     * Null until enable has passed the version checks and fetched the API.
     */
    public RealisticWorldGenerator getApi() 
    {
    	return this.api;
    }
}
