// Stand-in for the LibsDisguises plug-in: installed when loaded; DisguiseAPI keeps the disguises.
package me.libraryaddict.disguise;

import org.bukkit.plugin.java.JavaPlugin;

public class LibsDisguises extends JavaPlugin {
}
